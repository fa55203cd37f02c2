/*
 * Works out the obligation status of a record from the 0010 record. It returns OBRIGATORIO when
 * OPT_REFIS is S and FORMA_TRIB is exactly 8 or 9, NAO_DEVE_EXISTIR for any other values, and
 * FACULTATIVO when no 0010 record is found. Tree visibility reuses the same private method and
 * hides the record only in the NAO_DEVE_EXISTIR case.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

public class RegraRegistroObrigatorioY682 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore{			

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return obterObrigatoriedade();		
	}
	
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade(){
		// The session is read first and the database only on a miss. A query failure is printed
		// and swallowed, so the rule falls back to FACULTATIVO rather than failing validation.
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		if(reg0010==null){
			try {
				reg0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"),new ArrayList<FiltroCampoValorComparador>());
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}
		
		if(reg0010!=null){			
			// The alternation in matches applies to the whole value, so S with 8 or S with 9 gives
			// OBRIGATORIO. S with 89, S with 7 or N with 9 all give NAO_DEVE_EXISTIR.
			if(!Campo.verificaVazio((reg0010.getCampo("OPT_REFIS").getValor())) && 
			   !Campo.verificaVazio((reg0010.getCampo("FORMA_TRIB").getValor())) && 
	 		   reg0010.getCampo("OPT_REFIS").getValor().equals("S") && 
	 		   reg0010.getCampo("FORMA_TRIB").getValor().matches("8|9") ) {
				return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
			}
			else{
				return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
			}
		}else{			
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
	}

	@Override
	public boolean isVisivelArvore() {
		return !obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
}
