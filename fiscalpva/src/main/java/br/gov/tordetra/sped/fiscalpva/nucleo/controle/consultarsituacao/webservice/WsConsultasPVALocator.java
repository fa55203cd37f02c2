/*
 * Builds Axis client stubs for the consultation service, which has two ports, SOAP 1.2 and SOAP,
 * and both implement WsConsultasPVASoap. Both port addresses come from the same environment
 * setting, which is read once when the locator is created. Each no-argument getter parses that
 * address and hands the result to its URL overload. The overload builds a stub bound to this
 * locator and labels it with the port's WSDD name. WsConsultarSituacaoClient creates a new locator
 * for each query and uses the SOAP port.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.consultarsituacao.webservice;

import br.gov.tordetra.sped.fiscalpva.nucleo.variaveisambiente.VariaveisAmbiente;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

public class WsConsultasPVALocator extends Service implements br.gov.tordetra.sped.fiscalpva.nucleo.controle.consultarsituacao.webservice.WsConsultasPVA {

	private static final long serialVersionUID = 1L;

    // Use to get a proxy class for WsConsultasPVASoap12
    private final String WsConsultasPVASoap12_address = VariaveisAmbiente.obterUrlConsultasPva();

    @Override
	public String getWsConsultasPVASoap12Address() {
        return WsConsultasPVASoap12_address;
    }

    // The WSDD service name defaults to the port name.
    private String WsConsultasPVASoap12WSDDServiceName = "WsConsultasPVASoap12";

    public String getWsConsultasPVASoap12WSDDServiceName() {
        return WsConsultasPVASoap12WSDDServiceName;
    }

    /**
     * A new name applies only to stubs created after the change. getPort(Class) also reads this
     * name for the stub it returns.
     */
    public void setWsConsultasPVASoap12WSDDServiceName(final String name) {
        WsConsultasPVASoap12WSDDServiceName = name;
    }

    @Override
	public WsConsultasPVASoap getWsConsultasPVASoap12() throws ServiceException {
       URL endpoint;
        // A malformed configured URL is rethrown as ServiceException, the same checked type the
        // stub factory declares, so callers handle only one exception type.
        try {
            endpoint = new URL(WsConsultasPVASoap12_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getWsConsultasPVASoap12(endpoint);
    }

    @Override
	public WsConsultasPVASoap getWsConsultasPVASoap12(final URL portAddress) throws ServiceException {
        try {
            // The stub is bound to this locator instance. Its port name is set after construction,
            // using whatever WSDD name is current at that moment.
            final WsConsultasPVASoap12Stub _stub = new WsConsultasPVASoap12Stub(portAddress, this);
            _stub.setPortName(getWsConsultasPVASoap12WSDDServiceName());
            return _stub;
        }
        catch (final AxisFault e) {
            return null;
        }
    }

   // Use to get a proxy class for WsConsultasPVASoap
   private final String WsConsultasPVASoap_address = VariaveisAmbiente.obterUrlConsultasPva();

    @Override
	public String getWsConsultasPVASoapAddress() {
        return WsConsultasPVASoap_address;
    }

    // The WSDD service name defaults to the port name.
    private String WsConsultasPVASoapWSDDServiceName = "WsConsultasPVASoap";

    public String getWsConsultasPVASoapWSDDServiceName() {
        return WsConsultasPVASoapWSDDServiceName;
    }

    public void setWsConsultasPVASoapWSDDServiceName(final String name) {
        WsConsultasPVASoapWSDDServiceName = name;
    }

    @Override
	public WsConsultasPVASoap getWsConsultasPVASoap() throws ServiceException {
       URL endpoint;
        try {
            endpoint = new URL(WsConsultasPVASoap_address);
        }
        catch (final MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getWsConsultasPVASoap(endpoint);
    }

    @Override
	public WsConsultasPVASoap getWsConsultasPVASoap(final URL portAddress) throws ServiceException {
        try {
            final WsConsultasPVASoapStub _stub = new WsConsultasPVASoapStub(portAddress, this);
            _stub.setPortName(getWsConsultasPVASoapWSDDServiceName());
            return _stub;
        }
        catch (final AxisFault e) {
            return null;
        }
    }

    @Override
	@SuppressWarnings("rawtypes")
	public Remote getPort(final Class serviceEndpointInterface) throws ServiceException {
        // Any interface assignable from WsConsultasPVASoap, including WsConsultasPVASoap itself,
        // gets a SOAP 1.2 stub at the configured address. Any failure while parsing the URL or
        // building the stub, checked or not, is wrapped in a ServiceException.
        try {
            if (br.gov.tordetra.sped.fiscalpva.nucleo.controle.consultarsituacao.webservice.WsConsultasPVASoap.class.isAssignableFrom(serviceEndpointInterface)) {
                final WsConsultasPVASoap12Stub _stub = new WsConsultasPVASoap12Stub(new URL(WsConsultasPVASoap12_address), this);
                _stub.setPortName(getWsConsultasPVASoap12WSDDServiceName());
                return _stub;
            }
          if (br.gov.tordetra.sped.fiscalpva.nucleo.controle.consultarsituacao.webservice.WsConsultasPVASoap.class.isAssignableFrom(serviceEndpointInterface)) {
                final WsConsultasPVASoapStub _stub = new WsConsultasPVASoapStub(new URL(WsConsultasPVASoap_address), this);
                _stub.setPortName(getWsConsultasPVASoapWSDDServiceName());
                return _stub;
            }

        }
        catch (final Throwable t) {
            throw new ServiceException(t);
        }
        // This is reached when the interface is not a WsConsultasPVASoap type. For example,
        // passing Runnable.class produces a message that names java.lang.Runnable.
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    @Override
	@SuppressWarnings("rawtypes")
	public Remote getPort(final QName portName, final Class serviceEndpointInterface) throws ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        // Only the local part is compared, so a port name with local part WsConsultasPVASoap12 in
        // any namespace selects the SOAP 1.2 port. In that case the interface argument is ignored.
        final String inputPortName = portName.getLocalPart();
        if ("WsConsultasPVASoap12".equals(inputPortName)) {
            return getWsConsultasPVASoap12();
        }
        else   if ("WsConsultasPVASoap".equals(inputPortName)) {
            return getWsConsultasPVASoap();
        }
        else  {
            // An unrecognised name falls back to the interface-based lookup. The returned stub is
            // then relabelled with the caller's full QName instead of the WSDD name.
            final Remote _stub = getPort(serviceEndpointInterface);
            ((Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    @Override
	public QName getServiceName() {
        // A new QName is built on every call. It carries the service namespace, unlike the port
        // QNames from getPorts, which have none.
        return new QName("http://br.gov.tordetra.spedfiscalserver/consulta", "WsConsultasPVA");
    }

    private HashSet ports = null;

    @Override
	public Iterator getPorts() {
        // The set is built on the first call and reused afterwards, so every call iterates the
        // same two entries. HashSet does not fix the order in which the two ports come back.
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("WsConsultasPVASoap12"));
            ports.add(new QName("WsConsultasPVASoap"));
        }
        return ports.iterator();
    }

}
