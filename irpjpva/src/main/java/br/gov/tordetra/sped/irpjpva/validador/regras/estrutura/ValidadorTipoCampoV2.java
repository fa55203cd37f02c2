/*
 * Supplies the type modifier that the inherited type check in ValidadorTipoCampoV1 sets on each
 * field's metadata before the switch and resets afterwards. Only externally defined fields in
 * records that have a CODIGO field receive one.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.ModificadorTipo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public class ValidadorTipoCampoV2 extends ValidadorTipoCampoV1 {

	@Override
	protected ModificadorTipo obtemModificadorTipo(Registro reg, MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo) {

		// The CODIGO value is passed to UtilValidacao.obterModificadorTipo. A record without
		// CODIGO, or a field not externally defined, gets null and is checked without a modifier.
		if (metadadosCampo.isDefinicaoExterna() && reg.getCampo("CODIGO") != null) {
			String codigo = reg.getCampo("CODIGO").getValor();
			return UtilValidacao.obterModificadorTipo(codigo, descritor,
							metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistencia);
		}

		return null;

	}

}
