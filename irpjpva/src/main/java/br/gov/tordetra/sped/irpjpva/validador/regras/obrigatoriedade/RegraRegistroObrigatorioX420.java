/*
 * Decides whether this record is required, optional or must be absent, using fields IND_ROY_REC
 * and IND_ROY_PAG of record 0020. Both getObrigatoriedade and isVisivelArvore call the same
 * private evaluation, so each call repeats the session lookup and may query persistence again. The
 * record, metadata and parameters passed in are ignored.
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

public class RegraRegistroObrigatorioX420 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore{

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return obterObrigatoriedade();
	}
	
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade(){
		Registro reg0020  = (Registro) sessao.getObjetoNaSessao("Registro0020");
		
		// A session copy flagged as altered is dropped so that record 0020 is fetched again
		// through the persistence DAO below.
		if (reg0020 != null && reg0020.isAlterado()){
			reg0020 = null;
		}
    	
		if (reg0020 == null){
			try {
				reg0020  = this.persistencia.getRegistroDAO().selecionarRegistro(this.descritor.getMetadadosRegistro("0020"), new ArrayList());
			} catch (Exception e) {
				// A failed query leaves reg0020 null, which yields FACULTATIVO.
				e.printStackTrace();
			}
			
		}
		// Both indicators must be non-empty before either is compared to "S". With IND_ROY_REC "S"
		// and IND_ROY_PAG empty, the result is NAO_DEVE_EXISTIR.
		if (reg0020 != null){
			/*
			 * Regra: É obrigatório quando IND_ROY_REC ou IND_ROY_PAG do registro "0020" for igual a “S”
			 */
			if ((!Campo.verificaVazio(reg0020.getCampo("IND_ROY_REC").getValor()))
						&&
				(!Campo.verificaVazio(reg0020.getCampo("IND_ROY_PAG").getValor()))){


				if (  (reg0020.getCampo("IND_ROY_REC").getValor().equals("S") )
						||
					(reg0020.getCampo("IND_ROY_PAG").getValor().equals("S"))){

					return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
				} 
			}
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}else {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
	}

	@Override
	public boolean isVisivelArvore() {
		// The record is hidden from the tree only when it must not exist.
		return !obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
}
