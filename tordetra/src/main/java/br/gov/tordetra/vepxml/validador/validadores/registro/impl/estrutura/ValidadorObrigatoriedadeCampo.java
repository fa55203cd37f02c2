/*
 * Checks each field read in a record against the mandatory rule declared for it in the descriptor
 * metadata, matching fields to metadata by position. A mandatory field left empty, or a "must not
 * exist" field that has a value, yields an error with the same message id.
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

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;

/** Confere a obrigatoriedade de cada campo declarada no descritor: obrigatório preenchido, "não deve existir" vazio. */
public class ValidadorObrigatoriedadeCampo extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	public static final String MSG_CAMPO_OBRIGATORIO = "MSG_CAMPO_OBRIGATORIO";

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<MetadadosCampo> previstos = registro.getMetadadosRegistro().getMetadadosCampos();
		List<Campo> lidos = registro.getCampos();
		// Only positions present in both lists are checked. For example, with 5 declared fields
		// and 3 read, fields 4 and 5 are not examined here.
		int quantidade = Math.min(previstos.size(), lidos.size());
		for (int i = 0; i < quantidade; i++) {
			EnumTipoObrigatoriedadeCampo obrigatoriedade = previstos.get(i).getObrigatoriedade();
			boolean vazio = Campo.verificaVazio(lidos.get(i).getValor());
			// Any other obligation type, or a null one, never produces an inconsistency.
			if ((obrigatoriedade == EnumTipoObrigatoriedadeCampo.OBRIGATORIO && vazio)
					|| (obrigatoriedade == EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR && !vazio)) {
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MSG_CAMPO_OBRIGATORIO, registro, lidos.get(i), null));
			}
		}
		// The list is empty when every checked field complies.
		return inconsistencias;
	}
}
