/*
 * Supplies the type modifier that the inherited size check in ValidadorTamanhoCampoV1 places on
 * each field's metadata before measuring the value and clears right after. A modifier is only
 * returned for fields marked as externally defined, in records that carry a CODIGO field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.ModificadorTipo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public class ValidadorTamanhoCampoV2 extends ValidadorTamanhoCampoV1 {
	
	@Override
	protected ModificadorTipo obtemModificadorTipo(Registro reg, MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo) {
		
		// The CODIGO value is what UtilValidacao.obterModificadorTipo uses to pick the modifier.
		// Any other case returns null, so the size check runs with no modifier set.
		if(metadadosCampo.isDefinicaoExterna() && reg.getCampo("CODIGO") != null) {
			String codigo = reg.getCampo("CODIGO").getValor();
			return UtilValidacao.obterModificadorTipo(codigo, descritor, 
							metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistencia);
		}
		
		return null;
	}
}
