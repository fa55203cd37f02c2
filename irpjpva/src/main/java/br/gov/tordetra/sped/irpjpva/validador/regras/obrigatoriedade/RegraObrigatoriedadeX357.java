/*
 * Decides the obligation type from IND_CONTROLE of the X340 record in the validation session,
 * returning FACULTATIVO or NAO_DEVE_EXISTIR and never OBRIGATORIO; unlike the sibling rules it
 * does not implement IExibicaoArvore.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraObrigatoriedadeX357 extends ValidadorAbstrato implements IObrigatoriedade {


	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade ( Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros ) {
		Registro regX340 = (Registro) sessao.getObjetoNaSessao("RegistroX340");

		// With no X340 in the session the record is forbidden rather than optional.
		if (regX340 == null) return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;

		String indControle = regX340.getCampo("IND_CONTROLE").getValor(); 
		// Only the value 5 forbids the record; e.g. 1 leaves it optional.
		if (!indControle.equals("5")) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;

		}
		else {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}

	}


}
