/*
 * Makes a record mandatory when APUR_CSLL or FORMA_APUR_I is A or T, and adds a third trigger:
 * IND_REC_RECEITA equal to 2. Only the session copy of 0010 is read, and every case that does not
 * match stays FACULTATIVO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioU100U150 extends ValidadorAbstrato implements IObrigatoriedade{

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		Registro reg0010 = (Registro)this.sessao.getObjetoNaSessao("Registro0010");
		if (reg0010  == null) 
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;		
		// Example: APUR_CSLL and FORMA_APUR_I both empty but IND_REC_RECEITA 2 gives OBRIGATORIO;
		// IND_REC_RECEITA 1 with no A or T in either field gives FACULTATIVO.
		if (reg0010.getCampo("APUR_CSLL").getValor().matches("A|T") ||
				reg0010.getCampo("FORMA_APUR_I").getValor().matches("A|T") || reg0010.getCampo("IND_REC_RECEITA").getValor().equals("2")) 
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		else 
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;			
	}

}
