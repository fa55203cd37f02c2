/*
 * Checks, during import, that filled values belong to the valid-value list in their field
 * metadata, only where the record or field metadata holds the OBRIGATORIO_IMPORTACAO key.
 * validarRegistro walks the expected and read fields together and skips fields that are unmarked
 * or empty. It passes the rest to the inherited validaValoresValidos and reports each failure as
 * an error under the message id from getMensagem.
 */
package br.gov.tordetra.vepxml.validador.regras.estrutura;

import java.util.ArrayList;
import java.util.List;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorValoresValidosCampo;

/**
 * Valores válidos conferidos já na importação, só nos campos marcados "obrigatorioimportacao" (no
 * registro ou no campo, no descritor). Valores vazios passam.
 */
public class RegraValoresValidosImportacao extends ValidadorValoresValidosCampo {

	/** Atributo do descritor que marca a conferência na importação. */
	public static final String OBRIGATORIO_IMPORTACAO = "obrigatorioimportacao";

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<MetadadosCampo> previstos = metadadosRegistro.getCampos();
		List<Campo> lidos = registro.getCampos();
		// Fields are paired by position up to the shorter list, so read fields beyond the expected
		// ones are never checked.
		int quantidade = Math.min(previstos.size(), lidos.size());
		for (int i = 0; i < quantidade; i++) {
			String valor = lidos.get(i).getValor();
			MetadadosCampo metadadosCampo = previstos.get(i);
			// Empty values pass here, which leaves the question of whether a field must be filled
			// to the obligation rule.
			if (!validar(metadadosRegistro, metadadosCampo) || Campo.verificaVazio(valor)) {
				continue;
			}
			MetadadosValorValido valores = metadadosCampo.getMetadadosValorValido();
			// A field without valid-value metadata is not checked at all.
			if (valores != null && !validaValoresValidos(valores.getValores(), valor)) {
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(getMensagem(), registro,
						registro.getCampo(metadadosCampo.getId()), null));
			}
		}
		return inconsistencias;
	}

	@Override
	protected String getMensagem() {
		return "MSG_VALORES_VALIDOS_IMPORTACAO";
	}

	/** O registro ou o campo está marcado para a conferência na importação. */
	protected boolean validar(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo) {
		// Only the presence of the key is tested; a marker on the record applies to every field of
		// that record.
		return (metadadosRegistro.getOutros() != null && metadadosRegistro.getOutros().containsKey(OBRIGATORIO_IMPORTACAO))
				|| (metadadosCampo.getOutros() != null && metadadosCampo.getOutros().containsKey(OBRIGATORIO_IMPORTACAO));
	}
}
