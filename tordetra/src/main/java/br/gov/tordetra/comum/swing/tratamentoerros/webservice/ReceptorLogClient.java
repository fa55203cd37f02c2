package br.gov.tordetra.comum.swing.tratamentoerros.webservice;

import br.gov.tordetra.comum.swing.tratamentoerros.IEnviarLog;
import br.gov.tordetra.comum.swing.tratamentoerros.RelatorioErrosSistema;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.encoding.XMLType;

/**
 * Cliente do serviço que recebe os relatórios de erro enviados pelos programas: SOAP 1.1, estilo
 * document/literal "wrapped", operação enviarLog com a mensagem do erro em "mensagem" e o relatório
 * (cabeçalho e pilha) em "log", sem retorno. O endereço vem do arquivo de ambiente
 * (/environment/environment do classpath): URL_RECEPTOR_LOG, ou URL_RECEPTOR_LOG_TESTES em
 * desenvolvimento.
 */
public class ReceptorLogClient implements IEnviarLog {

	static final String NAMESPACE = "http://br.gov.tordetra.comum/receptorlog";

	/**
	 * One shared client, so setDesenvolvimento changes the target for every caller.
	 */
	private static ReceptorLogClient instancia;

	/** Em desenvolvimento o envio irá ao servidor de testes. */
	private boolean desenvolvimento;

	private ReceptorLogClient() {
	}

	public static synchronized IEnviarLog obterUnicaInstancia() {
		if (instancia == null) {
			instancia = new ReceptorLogClient();
		}
		return instancia;
	}

	@Override
	public void setDesenvolvimento(boolean desenvolvimento) {
		this.desenvolvimento = desenvolvimento;
	}

	/** Envia o relatório ao receptor de logs; uma falha do envio sai como RuntimeException. */
	@Override
	public void enviarLog(RelatorioErrosSistema relatorio) {
		try {
			// A new Call for each send, so parameters added below never pile up across sends.
			Call chamada = (Call) new Service().createCall();
			chamada.setTargetEndpointAddress(new URL(obterUrl()));
			chamada.setUseSOAPAction(true);
			chamada.setSOAPActionURI(NAMESPACE + "/enviarLog");
			// No SOAP encoding style and no xsi:type attributes: the literal body carries only the
			// element names in NAMESPACE.
			chamada.setEncodingStyle(null);
			chamada.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
			chamada.setOperationStyle(Style.WRAPPED);
			chamada.setOperationUse(Use.LITERAL);
			chamada.setOperationName(new QName(NAMESPACE, "enviarLog"));
			chamada.addParameter(new QName(NAMESPACE, "mensagem"), XMLType.XSD_STRING, String.class, ParameterMode.IN);
			chamada.addParameter(new QName(NAMESPACE, "log"), XMLType.XSD_STRING, String.class, ParameterMode.IN);
			chamada.setReturnType(XMLType.AXIS_VOID);
			// The values must follow the order of addParameter: mensagem first, then log.
			chamada.invoke(new Object[] { relatorio.getMensagem(), relatorio.getStackTraceComCabec() });
		} catch (Exception e) {
			// Every failure, including a bad or empty address, reaches the caller as this one
			// IllegalStateException with the cause attached.
			throw new IllegalStateException("Falha ao enviar o relatório do erro ao receptor de logs", e);
		}
	}

	/** O endereço do receptor de logs (o do servidor de testes em desenvolvimento) no arquivo de ambiente. */
	private String obterUrl() throws Exception {
		Properties props = new Properties();
		// The file is read on every send. If it is not on the classpath, in is null and load
		// throws, which enviarLog wraps.
		try (InputStream in = ReceptorLogClient.class.getResourceAsStream("/environment/environment")) {
			props.load(in);
		}
		// A missing key gives "", which makes new URL fail inside enviarLog.
		return props.getProperty(desenvolvimento ? "URL_RECEPTOR_LOG_TESTES" : "URL_RECEPTOR_LOG", "").trim();
	}
}
