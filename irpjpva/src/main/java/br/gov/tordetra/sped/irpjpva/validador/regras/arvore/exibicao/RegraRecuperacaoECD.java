package br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Regra para determinar se os grupos de recuperacao de dados da
 * ECD sao visiveis na arvore de exibicao. Esses grupos podem ser exibidos,
 * com estado EM_EDICAO, quando a forma de tributacao eh 1, 3 ou 4, ou eh 2
 * com FORMA_APUR igual a T, ou eh 5, 7, 8, 9 ou 10 com TIP_ESC_PRE igual a C.
 */

public class RegraRecuperacaoECD  extends ValidadorAbstrato implements
		IExibicaoArvore {

	@Override
	public boolean isVisivelArvore() {
		try{
         Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
         // Always passes EM_EDICAO, so the state guard in the static overload never rejects this
         // call. Any exception yields false.
         return isVisivelArvore(registro0010, EnumEstadoEscrituracao.EM_EDICAO);          
        } catch(Exception e){
        	e.printStackTrace();
        }
        return false;
	}
	
	/**
	 * Also used by RegraRecuperacaoDadosECD_ECF. Any state other than EM_EDICAO returns false
	 * before FORMA_TRIB, TIP_ESC_PRE and FORMA_APUR are read.
	 */
	public static boolean isVisivelArvore(Registro registro0010, EnumEstadoEscrituracao estadoEcd){
		if(estadoEcd!=EnumEstadoEscrituracao.EM_EDICAO){
			return false;
		}
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
        String tipEscPre = registro0010.getCampo("TIP_ESC_PRE").getValor();
        String formaApur = registro0010.getCampo("FORMA_APUR").getValor();
         
         // The matches are on the whole string, so "10" passes only through the last group, with
         // TIP_ESC_PRE "C". "2" needs FORMA_APUR "T", and "6" never passes.
         if(formaTrib.matches("1|3|4") || (formaTrib.equals("2") && formaApur.equals("T")) || ((formaTrib.matches("5|7|8|9|10") && tipEscPre.equals("C"))))
        	 return true;
         else
        	 return false;
         
	}

}
