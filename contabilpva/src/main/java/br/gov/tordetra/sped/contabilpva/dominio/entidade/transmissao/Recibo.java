package br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.EcdSubstituidaTransmissao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoRecibo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

public class Recibo {

	protected static final String MENSAGEM_ERRO = "Recibo inválido.";

	private File _arquivoRecibo;
	private RegistroRC _corpoRc;
	private RegistroVC _corpoVc;
	private List<RegistroValidador> _opcionais = new ArrayList<RegistroValidador>();

	private Escrituracao _escrituracao;
	private List<EcdSubstituidaTransmissao> ecdsSubstituidaTransmissao;

	public List<EcdSubstituidaTransmissao> getEcdsSubstituidaTransmissao() {
		return ecdsSubstituidaTransmissao;
	}

	public void setEcdsSubstituidaTransmissao(List<EcdSubstituidaTransmissao> ecdsSubstituidaTransmissao) {
		this.ecdsSubstituidaTransmissao = ecdsSubstituidaTransmissao;
	}

	/**
	 * Constrói o objeto recibo a partir de um arquivo. <br>
	 * As informações contidas no arquivo devem ter estrutura de um recibo
	 * original da receita.
	 * 
	 * @param arquivoRecibo
	 * @throws ExcecaoRecibo
	 *             dados inválidos.
	 */
	public Recibo(File arquivoRecibo) throws ExcecaoRecibo {
		Linha lida;

		try (InputStream stream = new BufferedInputStream(new FileInputStream(arquivoRecibo));) {

			// The first line is always taken as the RC body; each later line up to an empty one is
			// a validator.
			_corpoRc = new RegistroRC(Linha.criar(stream));

			lida = Linha.criar(stream);
			_corpoVc = null;
			while (!lida.eNula()) {
				RegistroValidador registroValidador = new RegistroValidador(lida);
				String prefixo = Conversoes.stringFromBytes(registroValidador.getConteudoSemCRC(), 0, 2);
				// A line whose first two bytes are "VC" replaces any earlier VC and is not added
				// to the optional records.
				if (prefixo.equals("VC")) {
					_corpoVc = new RegistroVC(lida);
				} else {
					_opcionais.add(registroValidador);
				}
				lida = Linha.criar(stream);
			}
			if (_corpoVc != null) {
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
				String json = Conversoes.stringFromBytes(_corpoVc.getConteudoSemCRC(), 2,
						_corpoVc.getConteudoSemCRC().length - 2);
				// The VC content may hold one object or an array; wrapping a single object lets
				// both be parsed as an array.
				if (!json.startsWith("[")) {
					json = "[" + json + "]";
				}
				ecdsSubstituidaTransmissao = Arrays.asList(gson.fromJson(json, EcdSubstituidaTransmissao[].class));
			}
		} catch (ExcecaoRegistroCorrompido e) {
			_corpoRc = null;
			_corpoVc = null;
			_opcionais.clear();
			throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_RECIBO_ESTRUTURA_INVALIDA.getMensagem());
		} catch (FileNotFoundException e) {
			throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_RECIBO_INEXISTENTE.getMensagem());
		} catch (IOException e) {
			throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_RECIBO_ESTRUTURA_INVALIDA.getMensagem());
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_RECIBO_ESTRUTURA_INVALIDA.getMensagem());
		} finally {
			// Runs even on failure, so the path is always recorded.
			_arquivoRecibo = arquivoRecibo;
		}

	}

	public Escrituracao getEscrituracao() {
		return _escrituracao;
	}

	public void setEscrituracao(Escrituracao escrituracao) {
		_escrituracao = escrituracao;
	}

	public Date getDataHora() {
		return _corpoRc.getDataHora();
	}

	/**
	 * Verifica a validade do recibo em termos formais. Pode checar os CRCs dos
	 * registros do recibo, dentre outros pontos.
	 * 
	 * <br>
	 * Efetua pós-validação das dados do objeto <code>Recibo</code>.
	 * 
	 * <br>
	 * Verifica se o tipo registro corpo é <b>RC</b>, o tipo de registros
	 * opcionais não seja <b>RC</b> e o CRC esteja consistente.
	 * 
	 * @return <code>true</code> caso o recibo seja válido; <code>false</code>
	 *         caso contrário.
	 */
	public boolean eValido() {
		if (_corpoRc == null) {
			return false;
		}

		// Confere o tipo do registro corpo.
		if (!_corpoRc.eTipoValido()) {
			return false;
		}

		// Confere o tipo dos registros opcionais.
		int i = 1;
		// Validator positions start at 1, right after the RC body.
		for (RegistroValidador r : _opcionais) {
			if (!r.eTipoValido(i++)) {
				return false;
			}
		}

		// Revisa o número de registros no recibo.
		if (_corpoRc.getLinhas() != (1 + _opcionais.size())) {
			return false;
		}

		if (!_corpoRc.eCRCValido()) {
			return false;
		}

		// Controla o que precisa ser acumulado para o cálculo dos CRCs.
		StringBuilder acumulado = new StringBuilder(Conversoes.stringFromBytes(_corpoRc.getConteudoSemCRC()));

		for (RegistroValidador r : _opcionais) {
			if (!r.eCRCValido(acumulado)) {
				return false;
			}

			acumulado.append(Conversoes.stringFromBytes(r.getConteudoSemCRC()));
		}

		return true;
	}

	/**
	 * Verifica a validade do recibo em termos formais comparando NI do recibo
	 * com o NI informado para checagem (o do arquivo com o qual está sendo
	 * comparado). Pode checar os CRCs dos registros do recibo, dentre outros
	 * pontos.
	 * 
	 * <br>
	 * Efetua pré e pós-validação das dados do objeto <code>Recibo</code>.
	 * 
	 * @return <code>true</code> caso o recibo seja válido; <code>false</code>
	 *         caso contrário.
	 */
	public boolean eValido(String niArquivo) {
		if (_corpoRc == null) {
			return false;
		}

		String niRecibo = _corpoRc.getNI();
		if (!niArquivo.equals(niRecibo)) {
			Logger.getLogger("serpro.receitanet").fine("NI do recibo não bate com o do arquivo.");
			return false;
		}

		// Confere o tipo do registro corpo.
		if (!_corpoRc.eTipoValido() || (_corpoVc != null && !_corpoVc.eTipoValido())) {
			return false;
		}

		// Confere o tipo dos registros opcionais.
		int i = 1;
		for (RegistroValidador r : _opcionais) {
			if (!r.eTipoValido(i++)) {
				return false;
			}
		}

		// The VC check uses the RC content decoded with the default charset, unlike the ISO-8859-1
		// accumulated text below.
		if (!_corpoRc.eCRCValido() || (_corpoVc != null && !_corpoVc.eCRCValido(new String(_corpoRc.getConteudoSemCRC())))) {
			return false;
		}

		// Controla o que precisa ser acumulado para o cálculo dos CRCs.
		StringBuilder acumulado = new StringBuilder(Conversoes.stringFromBytes(_corpoRc.getConteudoSemCRC()));

		for (RegistroValidador r : _opcionais) {
			if (!r.eCRCValido(acumulado)) {
				return false;
			}

			acumulado.append(Conversoes.stringFromBytes(r.getConteudoSemCRC()));
		}

		return true;
	}

	// Getters -- definidos no corpo do objeto.

	/**
	 * Informação sobre o número do CPF ou CNPJ do declarante.
	 */
	public String getNIArquivo() {
		return _corpoRc.getNI();
	}

	/**
	 * Informação sobre o hash da Escrituração transmitida.
	 */
	public String getHashArquivoOriginalTransmitido() {
		return _corpoRc.getControleSRF();
	}

	/**
	 * Informação sobre o número de identificação da entrega do arquivo pelo
	 * contribuinte.
	 */
	public String getNumeroRecibo() {
		return _corpoRc.getControleSRF();
	}

	/**
	 * Informação sobre a assinatura eletrônica do receptor.
	 */
	public String getAssinaturaDigital() {
		return _corpoRc.getAssinaturaEletronica();
	}

	// Redefinições de métodos de Object.

	/*
	 * Utiliza os métodos dos registros pertencentes para criar uma string
	 * completa dos dados do objeto.
	 */
	@Override
	public String toString() {
		String saida = "";

		if (_corpoRc != null) {
			saida += Conversoes.stringFromBytes(_corpoRc.getConteudoCompleto());
		} else {
			saida += "Corpo nulo";
		}

		for (RegistroValidador r : _opcionais) {
			saida += Conversoes.stringFromBytes(r.getConteudoCompleto());
		}

		return saida;
	}

	@Override
	public boolean equals(Object outroObjeto) {
		if (this == outroObjeto) {
			return true;
		}

		if (outroObjeto == null) {
			return false;
		}

		if (getClass() != outroObjeto.getClass()) {
			return false;
		}

		Recibo outro = (Recibo) outroObjeto;
		return _arquivoRecibo.getAbsolutePath().equals(outro._arquivoRecibo.getAbsolutePath())
				&& _corpoRc.equals(outro._corpoRc) && (_opcionais.equals(outro._opcionais));
	}

	@Override
	public int hashCode() {
		// A constant hash keeps equal objects on equal hashes, at the cost of putting every Recibo
		// in one bucket.
		return 1;
	}

	public String obterDV() {
		return calculaDV(_corpoRc.getControleSRF());
	}

	public static String calculaDV(String strNumero) {
		String strZero = "0";
		String strDV = "";
		int intTamanho = strNumero.length();
		int intIndex;

		// Calcula o DV pelo módulo 11.
		int intDV;
		// Runs once, so only one check digit is produced.
		for (int intContador = 0; intContador < 1; intContador++) {
			intDV = 0;
			for (intIndex = 0; intIndex < intTamanho + intContador; intIndex++) {
				// Weights run from length+1 down to 2, e.g. "12": 3*1 + 2*2 = 7, 11-7 = 4, so the
				// digit is "4".
				intDV = intDV + ((intTamanho + intContador - intIndex + 1) * (Integer.parseInt(ConvertCaracterNumero(strNumero.substring(intIndex, intIndex + 1)))
						- Integer.parseInt(strZero.substring(0, 1))));
			}
			intDV = 11 - (intDV % 11);

			// A result of 10 or 11 maps to 0.
			if (intDV >= 10)
				intDV = 0;

			strNumero = strNumero + intDV;
			strDV = strDV + intDV;
		}
		return strDV;
	}

	/**
	 * Hex letters A-F map to 10-15; any other non-digit counts as 0.
	 */
	public static String ConvertCaracterNumero(String caracter) {

		try {
			Integer.parseInt(caracter);
			return caracter;

		} catch (Exception e) {

			if (caracter.equals("A")) {
				return "10";

			} else if (caracter.equals("B")) {
				return "11";

			} else if (caracter.equals("C")) {
				return "12";

			} else if (caracter.equals("D")) {
				return "13";

			} else if (caracter.equals("E")) {
				return "14";

			} else if (caracter.equals("F")) {
				return "15";

			}

			return "0";
		}
	}
}
