/*
 * Checks, at import time, whether fields are filled as required, for records whose record or field
 * metadata carries the OBRIGATORIO_IMPORTACAO key from RegraValoresValidosImportacao.
 * validarRegistro pairs the expected field metadata with the read fields by position and asks
 * isObrigatorioImportacao whether to check each one. validaObrigatoriedadeCampo then decides,
 * taking the required level from the injected obligation manager when there is one and from the
 * field metadata otherwise. Each failing field yields one error from FabricaInconsistencia.
 */
package br.gov.tordetra.vepxml.validador.regras.estrutura;

import java.util.ArrayList;
import java.util.List;

import com.google.inject.Inject;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorObrigatoriedadeCampo;

/**
 * Obrigatoriedade dos campos conferida já na importação, só nos campos marcados "obrigatorioimportacao"
 * (no registro ou no campo); a obrigatoriedade atual vem do gerente de obrigatoriedade.
 */
public class RegraCampoObrigatorioImportacao extends ValidadorObrigatoriedadeCampo {

	/**
	 * Guice injects this field; when it is null, both the required level and the message id fall
	 * back to the metadata and to getMensagem.
	 */
	@Inject
	protected IGerenteObrigatoriedade gerenteObrigatoriedade;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<MetadadosCampo> previstos = metadadosRegistro.getCampos();
		List<Campo> lidos = registro.getCampos();
		// Pairing stops at the shorter list, so fields beyond it are not checked; with 10 expected
		// and 8 read, only indexes 0 to 7 are checked.
		int quantidade = Math.min(previstos.size(), lidos.size());
		for (int i = 0; i < quantidade; i++) {
			MetadadosCampo metadadosCampo = previstos.get(i);
			if (isObrigatorioImportacao(metadadosRegistro, metadadosCampo)
					&& !validaObrigatoriedadeCampo(metadadosRegistro, metadadosCampo, lidos.get(i).getValor())) {
				// A message id from the manager takes precedence over getMensagem, which
				// subclasses can override.
				String idMsg = gerenteObrigatoriedade == null ? null : gerenteObrigatoriedade.getIdMsgModificadorObrigatoriedade();
				if (idMsg == null) {
					idMsg = getMensagem();
				}
				// The field given to the error is looked up in the record by its metadata id, not
				// taken from the positional lidos.get(i).
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
						registro.getCampo(metadadosCampo.getId()), null));
			}
		}
		return inconsistencias;
	}

	/** Obrigatório precisa estar preenchido; "não deve existir", vazio. */
	protected boolean validaObrigatoriedadeCampo(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo, String campoLido) {
		EnumTipoObrigatoriedadeCampo obrigatoriedade = gerenteObrigatoriedade != null
				? gerenteObrigatoriedade.getObrigatoriedadeCampo(metadadosRegistro, metadadosCampo)
				: metadadosCampo.getObrigatoriedade();
		boolean vazio = Campo.verificaVazio(campoLido);
		// Only two cases fail: OBRIGATORIO with an empty value, and NAO_DEVE_EXISTIR with a filled
		// one. Every other level, including null, passes.
		return !(obrigatoriedade == EnumTipoObrigatoriedadeCampo.OBRIGATORIO && vazio)
				&& !(obrigatoriedade == EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR && !vazio);
	}

	protected String getMensagem() {
		return "MSG_CAMPO_OBRIGATORIO_IMPORTACAO";
	}

	/** O registro ou o campo está marcado para a conferência na importação. */
	public boolean isObrigatorioImportacao(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo) {
		// The presence of the key is enough, and its value is never read; a marker on the record
		// turns the check on for all of its fields.
		return (metadadosRegistro.getOutros() != null && metadadosRegistro.getOutros().containsKey(RegraValoresValidosImportacao.OBRIGATORIO_IMPORTACAO))
				|| (metadadosCampo.getOutros() != null && metadadosCampo.getOutros().containsKey(RegraValoresValidosImportacao.OBRIGATORIO_IMPORTACAO));
	}
}
