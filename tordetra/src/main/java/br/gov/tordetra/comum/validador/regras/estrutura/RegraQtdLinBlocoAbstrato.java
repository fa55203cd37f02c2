package br.gov.tordetra.comum.validador.regras.estrutura;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Confere o campo de quantidade de linhas de um bloco (registro de encerramento X990) com as
 * ocorrências contadas na leitura. A subclasse diz o bloco e o campo; um bloco null é o arquivo
 * inteiro (registro 9999).
 */
public abstract class RegraQtdLinBlocoAbstrato extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	/** Chave, na sessão, das linhas do arquivo que a leitura ignorou. */
	public static final String LINHAS_IGNORADAS = "LINHAS_C_IGNORADAS";

	/** A letra do bloco contado, ou null para o arquivo inteiro. */
	public abstract String getBloco();

	/** O campo que informa a quantidade de linhas (QTD_LIN_X). */
	public abstract String getCampoCorrespondente();

	/** O identificador da mensagem de erro. */
	public String getMensagemErro() {
		return "MSG_QTD_LIN_BLOCO";
	}

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		String informada = lerQuantidadeInformada(registro);
		long real;
		// The whole-file count adds 1 for this 9999 record and adds the lines the reading ignored.
		// A missing session, or a session value that is not a Number, counts as zero ignored
		// lines.
		if (getBloco() == null) {
			Object ignoradas = sessao == null ? null : sessao.getObjetoNaSessao(LINHAS_IGNORADAS);
			long linhasIgnoradas = ignoradas instanceof Number n ? n.longValue() : 0L;
			real = controleOcorrencia.getOcorrenciaTotalArquivo() + 1 + linhasIgnoradas;
		} else {
			// The + 1 counts the closing record being validated.
			real = controleOcorrencia.getOcorrenciaBloco(getBloco()) + 1;
			if ("9".equals(getBloco())) {
				// o bloco 9 conta também o registro 9999
				real += 1;
			}
		}
		// The field is compared as text after leading zeros are dropped, so "0012" matches 12.
		// Spaces or a sign never match. A missing field yields no inconsistency.
		if (informada != null && !String.valueOf(real).equals(informada)) {
			inconsistencias.add(getInconsistencia(registro, real));
		}
		return inconsistencias;
	}

	/** O valor do campo sem zeros à esquerda (mantém o último dígito); null se não há campo. */
	private String lerQuantidadeInformada(Registro registro) {
		Campo campo = registro.getCampo(getCampoCorrespondente());
		if (campo == null || campo.getValor() == null) {
			return null;
		}
		String valor = campo.getValor();
		int i = 0;
		// The loop stops before the last character, so "000" reads as "0", not "".
		while (i < valor.length() - 1 && valor.charAt(i) == '0') {
			i++;
		}
		return valor.substring(i);
	}

	public Inconsistencia getInconsistencia(Registro registro, long quantidadeReal) {
		Campo campo = registro.getCampo(getCampoCorrespondente());
		// A null block goes into the message parameters as "".
		return FabricaInconsistencia.getSingleton().getErro(getMensagemErro(), registro, campo, String.valueOf(quantidadeReal),
				Arrays.asList(getBloco() == null ? "" : getBloco()));
	}
}
