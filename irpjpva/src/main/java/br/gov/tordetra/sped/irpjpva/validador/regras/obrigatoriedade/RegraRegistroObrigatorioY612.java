/*
 * Decides whether this record may exist, using field FORMA_TRIB of record 0010, taken from the
 * session or loaded through the persistence DAO when the session has none. It returns FACULTATIVO
 * only for "8" or "9", or when record 0010 cannot be obtained. Every other value gives
 * NAO_DEVE_EXISTIR, and isVisivelArvore reruns the evaluation to hide the record in that case.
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

public class RegraRegistroObrigatorioY612 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore{

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return obterObrigatoriedade();
	}
	
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade(){
		
		Registro reg0010  = (Registro) sessao.getObjetoNaSessao("Registro0010");
		if(reg0010 == null){
			try {
				reg0010  = this.persistencia.getRegistroDAO().selecionarRegistro(this.descritor.getMetadadosRegistro("0010"), new ArrayList());
				
			} catch (Exception e) {
				e.printStackTrace();			
			}
		}
    	
		if (reg0010 == null) return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		
		Campo campo = reg0010.getCampo("FORMA_TRIB");
		// A missing field becomes "", which falls into NAO_DEVE_EXISTIR rather than FACULTATIVO.
		String formaTrib = (campo != null)?campo.getValor():"";

		// Only exact matches count, so "08" or " 8" gives NAO_DEVE_EXISTIR.
		if (formaTrib.equals("8") || formaTrib.equals("9")){

			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}else {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
	}

	@Override
	public boolean isVisivelArvore() {
		return !obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}

}
