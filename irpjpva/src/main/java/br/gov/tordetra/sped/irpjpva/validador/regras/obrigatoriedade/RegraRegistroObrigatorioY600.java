/*
 * Decides the obligation of this record from field FORMA_TRIB of record 0010, taken from the
 * session or loaded through the persistence DAO. Without record 0010 the result is FACULTATIVO.
 * Otherwise it is OBRIGATORIO or NAO_DEVE_EXISTIR, and isVisivelArvore reruns the evaluation to
 * hide the record in the second case.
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

public class RegraRegistroObrigatorioY600 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore{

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
    	
		if (reg0010 != null){
			/*
			 * Válido somente para os casos em que o campo ‘FORMA_TRIB’ do Registro "0010"
			 * seja diferente de “8” ou “9”
			 */	
			if (!Campo.verificaVazio(reg0010.getCampo("FORMA_TRIB").getValor()) &&  
					(reg0010.getCampo("FORMA_TRIB").getValor()).matches("[1-7]|10"))

			{
				// matches tests the whole value, so only "1" to "7" and "10" reach here. Values
				// such as "07" or "11" do not.
				return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
			}else {
				// This branch is taken for an empty FORMA_TRIB and for any value outside the
				// pattern, such as "8", "9" or "11".
				return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
			}
		}else {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
	}

	@Override
	public boolean isVisivelArvore() {
		return !obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}

}
