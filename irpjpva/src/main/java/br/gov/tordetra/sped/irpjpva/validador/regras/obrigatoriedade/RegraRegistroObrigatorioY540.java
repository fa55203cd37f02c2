/*
 * Decides whether this record may exist, using field TIP_ENT of record 0010. The record is taken
 * from the session or, if the session has none, loaded through the persistence DAO. The outcome is
 * only ever FACULTATIVO or NAO_DEVE_EXISTIR, never OBRIGATORIO. isVisivelArvore reruns the same
 * evaluation and hides the record when the outcome is NAO_DEVE_EXISTIR.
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

public class RegraRegistroObrigatorioY540 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore{

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return obterObrigatoriedade();
	}
	
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade(){
		
		Registro reg0010  = (Registro) sessao.getObjetoNaSessao("Registro0010");
		// A session copy is used without checking isAlterado, and persistence is queried only when
		// the session holds no record.
		if(reg0010 == null){
			try {
				reg0010  = this.persistencia.getRegistroDAO().selecionarRegistro(this.descritor.getMetadadosRegistro("0010"), new ArrayList());
				
			} catch (Exception e) {
				// A failed query leaves reg0010 null, and the next check then returns FACULTATIVO.
				e.printStackTrace();			
			}
		}
    	
		if (reg0010 == null) return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		
		Campo campo = reg0010.getCampo("TIP_ENT");
		// A missing field becomes "", and the constant-first equals calls also tolerate a null
		// value. Both cases give FACULTATIVO.
		String valorTipEnt = (campo != null)?campo.getValor():"";
		
		if (
				("06".equals(valorTipEnt)) 
				  || 
				("13".equals(valorTipEnt)) 
					||
				 ("14".equals(valorTipEnt))			
			)
		{				
			/*
			 * Não deve existir quando TIP_ENT for igual a “06”, “13” ou “14”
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
