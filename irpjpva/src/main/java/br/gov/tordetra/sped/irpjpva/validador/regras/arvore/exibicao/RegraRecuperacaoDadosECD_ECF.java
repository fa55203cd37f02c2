package br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Regra para determinar se os grupos de recuperacao de dados da
 * ECD e da ECF sao visiveis na arvore de exibicao. Esses grupos podem ser
 * exibidos quando a regra de recuperacao da ECD ou a da ECF permite,
 * considerando o estado EM_EDICAO.
 */

public class RegraRecuperacaoDadosECD_ECF extends ValidadorAbstrato implements
		IExibicaoArvore {

	@Override
	public boolean isVisivelArvore() {
		try{
	    
    	// Both records are read only from the session. An exception from either check, including a
    	// missing record 0000, yields false.
    	Registro registro0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
        Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
        
        // The ECD check runs first and short-circuits the OR, so record 0000 is read only when ECD
        // denies. Since EM_EDICAO is passed, the state guard of the ECD check never rejects this
        // call.
        if(RegraRecuperacaoECD.isVisivelArvore(registro0010,EnumEstadoEscrituracao.EM_EDICAO) || RegraRecuperacaoECF.isVisivelArvore(registro0000.getCampo("IND_SIT_INI_PER").getValor(),
        					registro0000.getCampo("DT_INI").getValor(),EnumEstadoEscrituracao.EM_EDICAO))
        	return true;          
        }catch(Exception e){
        	e.printStackTrace();
        }
        return false;
	}
}
