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
 * Cliente do Web Service que consulta a situação de uma escrituração com SCP.
 */
public class WsConsultarSituacaoScpClient extends WsConsultarSituacaoAbstract {

    public static String WS_NAMESPACE_URI = "http://tempuri.org/";

    public static String WS_LOCAL_PART_OPERATION_CONSULTARSITUACAO = "SituacaoEscrituracaoComSCP";
    public static String WS_ACTIONURI_CONSULTARSITUACAO = "http://tempuri.org/SituacaoEscrituracaoComSCP";
    /**
     * The response name matches the non-SCP operation, unlike the operation and action names
     * above.
     */
    public static String WS_LOCAL_RESPONSE_CONSULTARSITUACAO = "SituacaoEscrituracaoResponse";

    /**
     * One Call shared by every query on this singleton, so getXmlAnexo can read the last response.
     */
    protected Call call = null;
    private static WsConsultarSituacaoScpClient unicaInstancia;

    /**
     * Read once at class initialization; this operation is served at the same address as the query
     * without SCP.
     */
    public static String WS_ADDRESS = VariaveisAmbiente.getUrlConsultasPva();

    /**
     * Retorna única instancia do WebService
     */
    public static synchronized WsConsultarSituacaoScpClient obterUnicaInstancia() {
        // Synchronized so that concurrent first calls build only one client and one Call; this
        // singleton is separate from the one in the plain client.
        if (unicaInstancia == null) {
            unicaInstancia = new WsConsultarSituacaoScpClient();
        }

        return unicaInstancia;
    }

    /**
     * A malformed address or a service failure becomes a system error, and no instance is kept.
     */
    private WsConsultarSituacaoScpClient() {
        Service service = new Service();
        try {

            //Cria a chamada
            call = (Call) service.createCall();
            //Seta os atributos da chamada
            call.setTargetEndpointAddress(new java.net.URL(WS_ADDRESS));
            call.setOperationName(new QName(WS_NAMESPACE_URI, WS_LOCAL_PART_OPERATION_CONSULTARSITUACAO));
            //Adiciona os parâmetros de chamada
            call.addParameter(new QName(WS_NAMESPACE_URI, "NIRE"), Constants.XSD_STRING, ParameterMode.IN);
            // Order must match the invoke array: company identifier, file hash, SCP code, PVA
            // version. SCP is third, before versaoPVA.
            call.addParameter(new QName(WS_NAMESPACE_URI, "identificacaoArquivo"), Constants.XSD_STRING, ParameterMode.IN);
            call.addParameter(new QName(WS_NAMESPACE_URI, "SCP"), Constants.XSD_STRING, ParameterMode.IN);
            call.addParameter(new QName(WS_NAMESPACE_URI, "versaoPVA"), Constants.XSD_STRING, ParameterMode.IN);
            //Define o tipo de retorno
            call.setReturnType(Constants.XSD_STRING);

            // The SOAP action must name the SCP operation, the same as the QName above.
            call.setSOAPActionURI(WS_ACTIONURI_CONSULTARSITUACAO);
        } catch (MalformedURLException e) {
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
        // Returned unchanged when encoding fails, giving the caller an empty string.
        String retorno = "";
        //Se não tiver NIRE, deve ser usado o CNPJ
        String paramEmpresa = "";
        String scp = "";

        try {
            //Se o NIRE não estiver preenchido, usa o CNPJ.
            paramEmpresa = StringUtils.isEmpty(entidadeArquivoImportado.getNire()) ? entidadeArquivoImportado.getCnpj() : entidadeArquivoImportado.getNire();
            //Código da SCP enviado na consulta
            scp = entidadeArquivoImportado.getCodScp();
            // versaoPVA is always sent empty. The UTF-8 bytes are decoded with the platform
            // default charset.
            retorno = new String( ( (String) call.invoke(new Object[] {paramEmpresa, hashEscrituracao, scp, ""})).getBytes("UTF-8"));

        } catch (RemoteException e) {
                // Every remote failure, SOAP faults included, is reported as a connection failure.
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
        // Reads the response of the most recent invoke on the shared Call, so call this right
        // after consultarSituacao.
        Iterator<AttachmentPart> itAnexos = call.getMessageContext().getResponseMessage().getAttachments();
        try {
            // Only the first attachment is parsed.
            if (itAnexos.hasNext()) {
                AttachmentPart anexo = (AttachmentPart) itAnexos.next();
                // Assumes StreamSource content; any other type raises ClassCastException.
                StreamSource is = (StreamSource) anexo.getContent();
                Document documento = LerXML.obterUnicaInstancia().getDOM(is.getInputStream(), true);

                return documento;
            }
        } catch (SOAPException e) {
            throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_CONSULTA_SITUACAO_FALHA_CONEXAO.getMensagem(), e);
        } catch (ExcecaoXMLMalFormado e) {
            throw e;
        } catch (ExcecaoArquivo e) {
            throw e;
        }

        // Null when the response carried no attachment.
        return null;
    }

    /**
     * Manual test: it calls the live service, and the SCP code is never set on the test entity.
     */
    public static void main(String[] args) {
        String texto = "SBRCAAEPDR01203";
        System.out.println(texto);
        System.out.println(texto.substring(12, 15));
        System.out.println(texto.substring(12));

        EntidadeDeArquivoImportado escrituracao = new Escrituracao();
        escrituracao.setNire("99999999999");
        escrituracao.setCnpj("");
        escrituracao.setHashArquivoSemAssinatura("7BA0DA95435B304DF1C7A971295D56697CC1007A");

        WsConsultarSituacaoScpClient cliente = obterUnicaInstancia();
        String retorno = cliente.consultarSituacao(escrituracao, escrituracao.getHashArquivoSemAssinatura());
        System.out.println(retorno);
    }
}
