/*
 * Decides the obligation type from the IND_CONTROLADORA and IND_ENTREGA fields of the W100 record
 * kept in the validation session under "RegistroW100". With a W100 present the result is either
 * OBRIGATORIO or NAO_DEVE_EXISTIR, never optional; without one it is FACULTATIVO.
 * getObrigatoriedade ignores its arguments, and isVisivelArvore hides the record from the tree
 * whenever the same evaluation forbids it.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraObrigatoriedadeW200 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade ( Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros ) {
		
		return obterObrigatoriedade();
		
	}

	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {

		Registro regW100 = (Registro) sessao.getObjetoNaSessao("RegistroW100");
		if (regW100 == null) return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		Campo campo = regW100.getCampo("IND_CONTROLADORA");
		// Missing fields become empty strings, which satisfy no condition below and so lead to
		// NAO_DEVE_EXISTIR.
		String indControladora = (campo != null) ? campo.getValor() : "";

		campo = regW100.getCampo("IND_ENTREGA");
		String indEntrega = (campo != null) ? campo.getValor() : "";

		//O registro W200 deve ser informado quando IND_CONTROLADORA igual a “S” e IND_ENTREGA igual a “2” ou quando IND_ENTREGA igual a “3”
		if (indControladora.equals("S") && indEntrega.equals("2") || indEntrega.equals("3")) {
			// Reached when IND_CONTROLADORA is S with IND_ENTREGA 2, or when IND_ENTREGA is 3
			// whatever IND_CONTROLADORA holds, since && binds tighter than ||; e.g. N with 3 lands
			// here, N with 2 does not.
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}
		else {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
	}
	@Override
	public boolean isVisivelArvore() {
		
		return (!obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR));
	}

}
