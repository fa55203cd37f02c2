package br.gov.tordetra.vepxml.validador.regras.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Base das regras de inscrição estadual: cada UF tem seu tamanho, prefixo e dígitos verificadores
 * (as regras publicadas pelo SINTEGRA). Um campo vazio é aceito: a obrigatoriedade é de outra regra.
 */
public abstract class RegraValidaIEAbstrata extends ValidadorAbstrato implements IValidadorCampoConteudo {

	/** Id da mensagem de inscrição estadual inválida. */
	public static final String MSG_VALIDA_IE = "MSG_VALIDA_IE";

	/**
	 * Static, so one setting applies to every UF rule at once; volatile makes a change visible to
	 * other threads.
	 */
	private static volatile boolean aplicaZeroEsquerda;

	/** Verdadeiro quando a inscrição pode vir completada com zeros à esquerda além do seu tamanho. */
	public static boolean isAplicaZeroEsquerda() {
		return aplicaZeroEsquerda;
	}

	public static void setAplicaZeroEsquerda(boolean aplica) {
		aplicaZeroEsquerda = aplica;
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valor = campo == null ? null : campo.getValor();
		// Empty passes here; whether the field is required is another rule's concern.
		if (Campo.verificaVazio(valor)) {
			return new Sucesso();
		}
		// Formatting is stripped first, so a dotted and dashed inscription is checked as bare
		// digits.
		if (valida(limpar(valor))) {
			return new Sucesso();
		}
		return FabricaInconsistencia.getSingleton().getErro(MSG_VALIDA_IE, registro, campo, null);
	}

	/**
	 * Valida a inscrição (só dígitos, e a letra P do produtor rural de SP). Com zeros à esquerda
	 * aceitos, também tenta a inscrição sem os zeros que excedem cada tamanho da UF.
	 */
	public boolean valida(String ie) {
		if (ie == null) {
			return false;
		}
		String v = ie.trim();
		// The exact value is tried first; dropping zeros is only a fallback.
		if (validaInscricao(v)) {
			return true;
		}
		if (isAplicaZeroEsquerda()) {
			// Sizes are tried in the order getTamanhos returns them. Example: with size 9,
			// "00123456789" is checked as its last 9 characters, because the 2 dropped ones are
			// zeros.
			for (int tamanho : getTamanhos()) {
				if (v.length() > tamanho && apenasZeros(v.substring(0, v.length() - tamanho))
						&& validaInscricao(v.substring(v.length() - tamanho))) {
					return true;
				}
			}
		}
		return false;
	}

	/** Os tamanhos válidos da inscrição na UF. */
	protected abstract int[] getTamanhos();

	/** Valida a inscrição com um dos tamanhos da UF. */
	protected abstract boolean validaInscricao(String ie);

	/** Tira pontos, traços, barras e espaços da inscrição formatada. */
	protected static String limpar(String valor) {
		return valor.replaceAll("[\\.\\-/\\s]", "");
	}

	protected static boolean apenasZeros(String s) {
		return s.matches("0*");
	}

	/** Verdadeiro se s tem exatamente o tamanho dado e só dígitos. */
	protected static boolean numerico(String s, int tamanho) {
		// The regex rejects an empty string, so a size of 0 never passes.
		return s != null && s.length() == tamanho && s.matches("[0-9]+");
	}

	protected static int digito(String s, int indice) {
		// The character is not checked to be a digit; callers run numerico first.
		return s.charAt(indice) - '0';
	}

	/** Soma dos dígitos de s (a partir do início) multiplicados pelos pesos. */
	protected static int soma(String s, int[] pesos) {
		int soma = 0;
		// s needs at least pesos.length characters. Only those are read, so trailing check digits
		// stay out of the sum.
		for (int i = 0; i < pesos.length; i++) {
			soma += digito(s, i) * pesos[i];
		}
		return soma;
	}

	/** Módulo 11 usual: resto 0 ou 1 dá dígito 0; senão 11 - resto. */
	protected static int dvModulo11(String s, int[] pesos) {
		int resto = soma(s, pesos) % 11;
		return resto < 2 ? 0 : 11 - resto;
	}

	/** Pesos decrescentes de inicio até 2 (ex.: 9,8,...,2). */
	protected static int[] pesosDecrescentes(int inicio) {
		// Gives inicio - 1 weights: 9 gives 9,8,...,2 for 8 digits. inicio must be at least 1.
		int[] pesos = new int[inicio - 1];
		for (int i = 0; i < pesos.length; i++) {
			pesos[i] = inicio - i;
		}
		return pesos;
	}
}
