package br.gov.tordetra.comum.dominio.entidade.transmissao;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoRecibo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Recibo de transmissão lido de arquivo: um registro RC seguido de registros opcionais. As
 * subclasses que conhecem outros registros redefinem carregar.
 */
public class Recibo {

	protected static final String MSG_RECIBO_INEXISTENTE = "Arquivo de recibo n\u00e3o encontrado.";
	protected static final String MSG_RECIBO_ESTRUTURA_INVALIDA = "Recibo inv\u00e1lido: estrutura do arquivo n\u00e3o reconhecida.";

	protected File _arquivoRecibo;
	protected RegistroRC _corpoRC;
	protected List<RegistroValidador> _opcionais = new ArrayList<RegistroValidador>();

	private IEscrituracao escrituracao;

	/** Lê o recibo do arquivo; falha com ExcecaoRecibo se ele não existe ou é inválido. */
	public Recibo(File arquivoRecibo) throws ExcecaoRecibo {
		// carregar runs before the field initializers of a subclass, so an override must not rely
		// on them.
		carregar(arquivoRecibo);
	}

	/** Lê o registro RC e os opcionais. */
	protected void carregar(File arquivoRecibo) {
		try (InputStream in = new BufferedInputStream(new FileInputStream(arquivoRecibo))) {
			// An empty file does not fail here; RC then wraps the null line and eValido returns
			// false.
			_corpoRC = new RegistroRC(Linha.criar(in));
			Linha linha;
			// Lines after the first blank line are never read.
			while (!(linha = Linha.criar(in)).eNula()) {
				_opcionais.add(new RegistroValidador(linha));
			}
		} catch (FileNotFoundException e) {
			throw new ExcecaoRecibo(MSG_RECIBO_INEXISTENTE, e);
		} catch (IOException | RuntimeException e) {
			// Partial state is dropped, so a failed load keeps neither the RC nor any opcional.
			_corpoRC = null;
			_opcionais.clear();
			throw new ExcecaoRecibo(MSG_RECIBO_ESTRUTURA_INVALIDA, e);
		}
		// Set only after a complete read.
		this._arquivoRecibo = arquivoRecibo;
	}

	public IEscrituracao getEscrituracao() {
		return escrituracao;
	}

	public void setEscrituracao(IEscrituracao escrituracao) {
		this.escrituracao = escrituracao;
	}

	public File getArquivoRecibo() {
		return _arquivoRecibo;
	}

	public Date getDataHora() {
		return _corpoRC.getDataHora();
	}

	public String getNIArquivo() {
		return _corpoRC.getNI();
	}

	public String getHashArquivoOriginalTransmitido() {
		return _corpoRC.getControleSRF();
	}

	public String getNumeroRecibo() {
		return _corpoRC.getControleSRF();
	}

	public String getAssinaturaDigital() {
		return _corpoRC.getAssinaturaEletronica();
	}

	/** O dígito verificador do número do recibo. */
	public String obterDV() {
		return calculaDV(_corpoRC.getControleSRF());
	}

	/**
	 * Módulo 11 sobre os dígitos do número (hexadecimais A-F valem 10-15, outros caracteres 0),
	 * com pesos de tamanho+1 até 2 a partir da esquerda; resto 10 ou 11 dá 0.
	 */
	public static String calculaDV(String numero) {
		// Example: "123" has weights 4, 3, 2, so the sum is 4 + 6 + 6 = 16, 16 % 11 = 5 and the
		// result is 11 - 5 = 6.
		int tamanho = numero.length();
		int soma = 0;
		for (int i = 0; i < tamanho; i++) {
			int digito = Character.digit(numero.charAt(i), 16);
			// Lowercase a-f count as 0; only uppercase A-F are worth 10-15.
			if (digito < 0 || Character.isLowerCase(numero.charAt(i))) {
				digito = 0;
			}
			soma += (tamanho - i + 1) * digito;
		}
		int dv = 11 - (soma % 11);
		// Remainder 0 gives 11 and remainder 1 gives 10, and both become 0; an empty numero gives
		// "0".
		return String.valueOf(dv >= 10 ? 0 : dv);
	}

	/** O recibo é do NI dado e tem estrutura, tipos e CRCs válidos. */
	public boolean eValido(String niArquivo) {
		// A missing RC or a null NI gives false rather than an exception.
		return _corpoRC != null && niArquivo != null && niArquivo.equals(_corpoRC.getNI()) && eValido();
	}

	/** O recibo tem estrutura, tipos e CRCs válidos (o RC e os opcionais encadeados). */
	public boolean eValido() {
		if (_corpoRC == null || !_corpoRC.eTipoValido()) {
			return false;
		}
		// Opcionais are numbered from 1, in file order.
		int i = 1;
		for (RegistroValidador r : _opcionais) {
			if (!r.eTipoValido(i++)) {
				return false;
			}
		}
		// The types of all records are checked before any CRC.
		if (!_corpoRC.eCRCValido()) {
			return false;
		}
		// When each opcional is checked, acumulado holds the content, without CRC or line end, of
		// the RC and of every earlier opcional.
		StringBuilder acumulado = new StringBuilder(Conversoes.stringFromBytes(_corpoRC.getConteudoSemCRC()));
		for (RegistroValidador r : _opcionais) {
			if (!r.eCRCValido(acumulado)) {
				return false;
			}
			acumulado.append(Conversoes.stringFromBytes(r.getConteudoSemCRC()));
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder saida = new StringBuilder();
		saida.append(_corpoRC != null ? Conversoes.stringFromBytes(_corpoRC.getConteudoCompleto()) : "Corpo nulo");
		for (RegistroValidador r : _opcionais) {
			saida.append(Conversoes.stringFromBytes(r.getConteudoCompleto()));
		}
		return saida.toString();
	}
}
