/*
 * Records one service call, holding its ids, input, output and two timestamps, and renders itself
 * as XML through XStream in toString. Each timestamp is formatted with the zoned millisecond
 * pattern at the moment its setter runs. setServiceInput stamps the request time and
 * setServiceOutput stamps the response time.
 */
package com.dorrono.framework.audit;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.basic.DateConverter;
import com.dorrono.framework.Constants;
import com.dorrono.framework.core.ServiceInput;
import com.dorrono.framework.core.ServiceOutput;

import java.util.Calendar;

import org.apache.commons.lang3.time.FastDateFormat;

public class AuditEntry {

   private String applicationId;
   private String serviceId;
   private String serviceCallId;
   private ServiceInput serviceInput;
   private ServiceOutput serviceOutput;
   private String requestTimeStamp;
   private String responseTimestamp;

   public ServiceInput getServiceInput() {
      return serviceInput;
   }

   public void setServiceInput(final ServiceInput serviceInput) {
      this.serviceInput = serviceInput;

      final FastDateFormat fdf = FastDateFormat.getInstance(Constants.YYYY_MM_DD_HH_MM_SS_SSS_ZONE);
      // The request time is set as a side effect, so calling setServiceInput after
      // setRequestTimeStamp overwrites the explicit value.
      this.requestTimeStamp = fdf.format(Calendar.getInstance());
   }

   public ServiceOutput getServiceOutput() {
      return serviceOutput;
   }

   public void setServiceOutput(final ServiceOutput serviceOutput) {
      this.serviceOutput = serviceOutput;
      final FastDateFormat fdf = FastDateFormat.getInstance(Constants.YYYY_MM_DD_HH_MM_SS_SSS_ZONE);
      // responseTimestamp has no setter of its own; this is the only place it is assigned.
      this.responseTimestamp = fdf.format(Calendar.getInstance());
   }

   public String getServiceCallId() {
      return serviceCallId;
   }

   public void setServiceCallId(final String serviceCallId) {
      this.serviceCallId = serviceCallId;
   }

   public String getServiceId() {
      return serviceId;
   }

   public void setServiceId(final String serviceId) {
      this.serviceId = serviceId;
   }

   public String getRequestTimeStamp() {
      return requestTimeStamp;
   }

   /**
    * Replaces the time stamped by setServiceInput; any later setServiceInput call overwrites it
    * again.
    */
   public void setRequestTimeStamp(final String requestTimeStamp) {
      this.requestTimeStamp = requestTimeStamp;
   }

   public String toString() {

      final XStream xstream = new XStream();
      xstream.registerConverter(new DateConverter());
      // Makes the XML root element AuditEntry instead of the fully qualified class name. A new
      // XStream is built on every call.
      xstream.alias("AuditEntry", this.getClass());
      return xstream.toXML(this);

   }

   public String getApplicationId() {
      return applicationId;
   }

   public void setApplicationId(final String applicationId) {
      this.applicationId = applicationId;
   }

   public String getResponseTimestamp() {
      return responseTimestamp;
   }
}
