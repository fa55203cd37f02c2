/*
 * Queries a remote SOAP service, through Apache Axis, for the situation of an imported bookkeeping
 * file, identified by a company identifier and the file hash. A lazily created singleton builds
 * one Axis Call in its constructor, fixing the endpoint, operation, three string parameters and a
 * string return type. consultarSituacao invokes that call, and getXmlAnexo reads the first
 * attachment of the response left in the same call's context. Because getXmlAnexo reads the last
 * response, it must run after consultarSituacao, and every caller shares the one Call.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.webservice;

import br.gov.tordetra.comum.xml.LerXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.variaveisambiente.VariaveisAmbiente;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.logging.Level;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;
import javax.xml.soap.SOAPException;
import javax.xml.transform.stream.StreamSource;

import org.apache.axis.Constants;
import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.utils.StringUtils;
import org.w3c.dom.Document;

/**
 * Cliente do Web Service que consulta a situação de uma escrituração.
 */
public class WsConsultarSituacaoClient extends WsConsultarSituacaoAbstract {

    /**
     * Namespace used for the operation name and for each parameter name.
     */
    public static String WS_NAMESPACE_URI = "http://tempuri.org/";

    public static String WS_LOCAL_PART_OPERATION_CONSULTARSITUACAO = "SituacaoEscrituracao";
    public static String WS_ACTIONURI_CONSULTARSITUACAO = "http://tempuri.org/SituacaoEscrituracao";
    public static String WS_LOCAL_RESPONSE_CONSULTARSITUACAO = "SituacaoEscrituracaoResponse";

    protected Call call = null;
    private static WsConsultarSituacaoClient unicaInstancia;

    /**
     * Read once when the class initializes; the constructor turns it into the endpoint URL, so a
     * malformed value fails there.
     */
    public static String WS_ADDRESS = VariaveisAmbiente.getUrlConsultasPva();

    /**
     * Retorna única instancia do WebService
     */
    public static synchronized WsConsultarSituacaoClient obterUnicaInstancia() {
        // Only the first call builds the client; every later call returns the same instance, and
        // with it the same configured Call.
        if (unicaInstancia == null) {
            unicaInstancia = new WsConsultarSituacaoClient();
        }

        return unicaInstancia;
    }

    private WsConsultarSituacaoClient() {
        Service service = new Service();
        try {

            //Cria a chamada
            call = (Call) service.createCall();
            //Seta os atributos da chamada
            call.setTargetEndpointAddress(new java.net.URL(WS_ADDRESS));
            call.setOperationName(new QName(WS_NAMESPACE_URI, WS_LOCAL_PART_OPERATION_CONSULTARSITUACAO));
            //Adiciona os parâmetros de chamada
            call.addParameter(new QName(WS_NAMESPACE_URI, "NIRE"), Constants.XSD_STRING, ParameterMode.IN);
            // The order of these parameters must match the argument array in consultarSituacao:
            // company identifier, file hash, then PVA version.
            call.addParameter(new QName(WS_NAMESPACE_URI, "identificacaoArquivo"), Constants.XSD_STRING, ParameterMode.IN);
            call.addParameter(new QName(WS_NAMESPACE_URI, "versaoPVA"), Constants.XSD_STRING, ParameterMode.IN);
            //Define o tipo de retorno
            call.setReturnType(Constants.XSD_STRING);

            call.setSOAPActionURI(WS_ACTIONURI_CONSULTARSITUACAO);
        } catch (MalformedURLException e) {
            // Failures are wrapped as unchecked system errors; unicaInstancia stays null, so the
            // next obterUnicaInstancia call tries to build the client again.
            throw FabricaExcecao.getExcecaoErroSistema(e);
        } catch (ServiceException e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }
    }

    /**
     * Consulta a sitação da escrituração, como parâmetro recebe o NIRE e o hash do documento a ser consultado
     * Se não tiver NIRE, será enviado o CNPJ da empresa.
     *
     * @param entidadeArquivoImportado
     * @param hashEscrituracao - O Hash a ser consultado
     * @return String com dados da consulta.
     */
    public String consultarSituacao(EntidadeDeArquivoImportado entidadeArquivoImportado, String hashEscrituracao) {
        // Stays empty if the UTF-8 conversion fails, because that exception is only logged.
        String retorno = "";
        //Se não tiver NIRE, deve ser usado o CNPJ
        String paramEmpresa = "";

        // The NIRE is sent when it is neither null nor empty; otherwise the CNPJ goes into the
        // same NIRE slot. For example, NIRE null and CNPJ "123" sends "123".
        try {
            //Se o NIRE não estiver preenchido, usa o CNPJ.
            paramEmpresa = StringUtils.isEmpty(entidadeArquivoImportado.getNire()) ? entidadeArquivoImportado.getCnpj() : entidadeArquivoImportado.getNire();
            // Arguments follow the registered parameter order, and the version slot is always sent
            // empty. The reply is cast to String, matching the declared return type.
            retorno = new String( ( (String) call.invoke(new Object[] {paramEmpresa, hashEscrituracao, ""})).getBytes("UTF-8"));

        } catch (RemoteException e) {
                // Remote or network faults become a connection-failure query exception instead of
                // returning the empty default.
                throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_CONSULTA_SITUACAO_FALHA_CONEXAO.getMensagem(), e);
        } catch (UnsupportedEncodingException e2) {
            LoggerSistema.getLogger().log(Level.SEVERE, e2.getMessage(), e2);
        }

        return retorno;
    }

    /**
     * Retorna o XML contido no anexo caso a escrituração contabil digital esteja localizada.
     * @return XML anexo se a escrituração for localizada
     */
    public Document getXmlAnexo() throws ExcecaoXMLMalFormado, ExcecaoManipulacaoXML {
        // Attachments come from the response stored by the most recent invoke on the shared call.
        Iterator<AttachmentPart> itAnexos = call.getMessageContext().getResponseMessage().getAttachments();
        try {
            // Only the first attachment is parsed; with none, the method returns null.
            if (itAnexos.hasNext()) {
                AttachmentPart anexo = (AttachmentPart) itAnexos.next();
                StreamSource is = (StreamSource) anexo.getContent();
                // The attachment content is cast to StreamSource, and its stream is parsed into a
                // DOM by the shared LerXML instance.
                Document documento = LerXML.obterUnicaInstancia().getDOM(is.getInputStream(), true);

                return documento;
            }
        } catch (SOAPException e) {
            // Only SOAP errors are wrapped as connection failures; XML and file exceptions are
            // rethrown unchanged.
            throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_CONSULTA_SITUACAO_FALHA_CONEXAO.getMensagem(), e);
        } catch (ExcecaoXMLMalFormado e) {
            throw e;
        } catch (ExcecaoArquivo e) {
            throw e;
        }

        return null;
    }

    /**
     * Manual run that prints substrings of a sample code, then queries the service and prints the
     * reply.
     */
    public static void main(String[] args) {
        String texto = "SBRCAAEPDR01203";
        System.out.println(texto);
        // The text has 15 characters, so this line and the next both print the last three, "203".
        System.out.println(texto.substring(12, 15));
        System.out.println(texto.substring(12));

        EntidadeDeArquivoImportado escrituracao = new Escrituracao();
        // The NIRE is filled, so it is sent and the empty CNPJ is ignored.
        escrituracao.setNire("99999999999");
        escrituracao.setCnpj("");
        escrituracao.setHashArquivoSemAssinatura("7BA0DA95435B304DF1C7A971295D56697CC1007A");

        WsConsultarSituacaoClient cliente = obterUnicaInstancia();
        String retorno = cliente.consultarSituacao(escrituracao, escrituracao.getHashArquivoSemAssinatura());
        System.out.println(retorno);
    }
}
