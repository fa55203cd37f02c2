/*
 * Checks how many times a record occurs and returns at most one error. The record's metadata
 * chooses the rule. For one-per-parent, the count is the session object stored under
 * "OcorrenciaDoRegistroParaSeuPai". For one-per-file, controleOcorrencia gives the count for the
 * metadata id. With no rule, no session or controller, or a count of 1 or less, the list stays
 * empty. The error is tied to the record's first field when the record has fields.
 */
package br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura;

import java.util.ArrayList;
import java.util.List;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Confere a ocorrência do registro: um só por arquivo, ou um só por registro pai (a contagem sob o pai
 * vem da sessão, em "OcorrenciaDoRegistroParaSeuPai").
 */
public class ValidadorOcorrenciaRegistro extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	public static final String MSG_OCORRENCIA_POR_PAI_INVALIDA = "MSG_OCORRENCIA_POR_PAI_INVALIDA";
	public static final String MSG_OCORRENCIA_POR_ARQUIVO_INVALIDA = "MSG_OCORRENCIA_POR_ARQUIVO_INVALIDA";

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		// With no occurrence type there is no restriction, and returning here also keeps the
		// switch from receiving a null enum, which would throw NullPointerException.
		if (metadadosRegistro.getTipoOcorrencia() == null) {
			return inconsistencias;
		}
		String idMsg = null;
		switch (metadadosRegistro.getTipoOcorrencia()) {
		case UM_POR_PAI:
			// The session value must be a Number. Any other type, a missing entry or a null
			// session leaves idMsg null, so there is no error. Example: a stored 2 gives 2 > 1 and
			// the per-parent message, while a stored 1 passes.
			Object porPai = sessao == null ? null : sessao.getObjetoNaSessao("OcorrenciaDoRegistroParaSeuPai");
			if (porPai instanceof Number && ((Number) porPai).longValue() > 1) {
				idMsg = MSG_OCORRENCIA_POR_PAI_INVALIDA;
			}
			break;
		case UM_POR_ARQUIVO:
			// A null controller skips the check. The comparison is strictly above 1, so a count of
			// 1 passes and 2 or more gives the per-file message.
			if (controleOcorrencia != null && controleOcorrencia.getOcorrenciaRegistro(metadadosRegistro.getId()) > 1) {
				idMsg = MSG_OCORRENCIA_POR_ARQUIVO_INVALIDA;
			}
			break;
		default:
			break;
		}
		if (idMsg != null) {
			Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null);
			// Attaches the first field's id so the error points at a field. A record with no
			// fields keeps whatever field identifier the factory set.
			if (!registro.getCampos().isEmpty()) {
				inconsistencia.setIdentificadorCampo(registro.getCampo(0).getID());
			}
			inconsistencias.add(inconsistencia);
		}
		return inconsistencias;
	}
}
