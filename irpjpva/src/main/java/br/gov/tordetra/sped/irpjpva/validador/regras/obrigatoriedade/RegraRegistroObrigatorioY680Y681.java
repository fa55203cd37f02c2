/*
 * Works out the obligation status of a record from two fields of the 0010 record. It returns
 * OBRIGATORIO when OPT_REFIS is S and FORMA_TRIB is a single digit from 1 to 7, NAO_DEVE_EXISTIR
 * for any other values, and FACULTATIVO when no 0010 record is found. The validator entry point
 * and the tree-visibility check both call the same private method, so the record is hidden from
 * the tree exactly when it must not exist.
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

public class RegraRegistroObrigatorioY680Y681 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore{	

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return obterObrigatoriedade();		
	}
	
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade(){
		// The session copy is tried first. On a miss the record is queried with no filters, and a
		// failed query is only printed, which leaves null and so yields FACULTATIVO.
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		if(reg0010==null){
			try {
				reg0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"),new ArrayList<FiltroCampoValorComparador>());
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}
		
		if(reg0010!=null){			
			// The emptiness tests short-circuit before equals and matches, and matches needs the
			// whole value to fit. So S with 3 gives OBRIGATORIO, while S with 8, S with 10 or N
			// with 3 give NAO_DEVE_EXISTIR.
			if(!Campo.verificaVazio((reg0010.getCampo("OPT_REFIS").getValor())) && 
			   !Campo.verificaVazio((reg0010.getCampo("FORMA_TRIB").getValor())) && 
			   reg0010.getCampo("OPT_REFIS").getValor().equals("S") &&
			   reg0010.getCampo("FORMA_TRIB").getValor().matches("[1-7]") ) {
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
