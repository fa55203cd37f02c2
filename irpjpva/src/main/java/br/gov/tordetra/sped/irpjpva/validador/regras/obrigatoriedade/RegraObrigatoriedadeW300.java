/*
 * Decides whether the record is optional or forbidden from IND_PAIS_A_PAIS of the 0020 record in
 * the validation session; it never returns OBRIGATORIO. A session 0020 flagged by isAlterado is
 * disregarded, and with no usable 0020 the record is treated as optional. Tree visibility follows
 * the same evaluation.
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

public class RegraObrigatoriedadeW300 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade ( Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros ) {
		
		return obterObrigatoriedade();
		
	}

	
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {
		
		Registro reg0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
		// Dropping a 0020 flagged by isAlterado makes the next check return FACULTATIVO instead of
		// judging by its fields.
		if (reg0020 != null && reg0020.isAlterado()) reg0020 = null;
		if (reg0020 == null) return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		Campo campo = reg0020.getCampo("IND_PAIS_A_PAIS");
		String indPaisAPais = (campo != null) ? campo.getValor() : "";
		
		// Only S allows the record; any other value, including an empty or missing field, forbids
		// it.
		if (indPaisAPais.equals("S")) return  EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		
		
		return  EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		
	}
	@Override
	public boolean isVisivelArvore() {
		
		return (!obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR));
	}
	
	

}
