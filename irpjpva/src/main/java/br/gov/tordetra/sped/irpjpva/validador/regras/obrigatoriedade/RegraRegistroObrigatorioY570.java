/*
 * Decides whether this record may exist, using fields FORMA_APUR_I and APUR_CSLL of record 0010.
 * The record is read from the session or loaded through the persistence DAO when the session holds
 * none. Only FACULTATIVO or NAO_DEVE_EXISTIR can result. isVisivelArvore runs the same evaluation
 * again and hides the record when the result is NAO_DEVE_EXISTIR.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

public class RegraRegistroObrigatorioY570 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore{

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return obterObrigatoriedade();
	}
	
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {
		
		Registro reg0010  = (Registro) sessao.getObjetoNaSessao("Registro0010");
		if(reg0010 == null){
			try {
				// If the query throws, the error is printed and reg0010 stays null, which gives
				// FACULTATIVO.
				reg0010  = this.persistencia.getRegistroDAO().selecionarRegistro(this.descritor.getMetadadosRegistro("0010"), new ArrayList());
				
			} catch (Exception e) {
				e.printStackTrace();			
			}
		}
    	
		if (reg0010 == null) return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		
		Campo campo = reg0010.getCampo("FORMA_APUR_I");
		// A missing field is read as an empty string, so it never matches "D".
		String formaApurI = (campo != null)?campo.getValor():"";
		campo = reg0010.getCampo("APUR_CSLL");
		String apurCsll = (campo != null)?campo.getValor():"";
		
		// Both fields must be "D". For example, FORMA_APUR_I "D" with APUR_CSLL "A" gives
		// FACULTATIVO.
		if (formaApurI.equals("D") && apurCsll.equals("D")) {			
		
			/*
			 * Não deve existir quando os campos ‘FORMA_APUR_I’ e ‘APUR_CSLL’ do
			 * Registro "0010" forem ambos iguais a “D”.
			 */	
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}else {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
	}

	@Override
	public boolean isVisivelArvore() {
		return !obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}

}
