/*
 * Decides whether the record is required, forbidden or optional from the IND_CTA and COD_NAT
 * fields of the J050 record held in the validation session under "RegistroJ050".
 * getObrigatoriedade ignores its arguments, and isVisivelArvore hides the record from the tree
 * exactly when the same evaluation yields NAO_DEVE_EXISTIR, so both answers agree for a given
 * session state.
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

public class RegraObrigatoriedadeJ051 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {

	
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {
		
		Registro registro = (Registro) sessao.getObjetoNaSessao("RegistroJ050");
		// Without a J050 in the session there is nothing to judge by, so the record is treated as
		// optional.
		if (registro == null) return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		Campo campo = registro.getCampo("IND_CTA");
		// A missing field reads as an empty string, which matches neither A nor S and so falls
		// through to FACULTATIVO.
		String indCta = (campo != null) ? campo.getValor() : "";
		campo = registro.getCampo("COD_NAT");
		String codNat = (campo != null) ? campo.getValor() : "";
			
		// The A test runs first and COD_NAT must match one of the four whole values: A with "02"
		// gives OBRIGATORIO, while A with "05" or "2" falls through; S gives NAO_DEVE_EXISTIR
		// whatever COD_NAT holds.
		if (indCta.equals("A") && codNat.matches("01|02|03|04")) return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		if (indCta.equals("S")) return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
			
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
			
		
	}
	
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade ( Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros ) {
		
		return obterObrigatoriedade();
		
	}

	@Override
	public boolean isVisivelArvore() {
		
		return (!obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR));
	}
	
	

}
