/*
 * Derives a record's obligation status from FORMA_TRIB of the 0010 record held in the session. It
 * never returns OBRIGATORIO: the result is FACULTATIVO for forms 1 to 4 or when the session holds
 * no 0010 record, and NAO_DEVE_EXISTIR otherwise. The tree-visibility check calls the same method
 * and hides the record only when it must not exist.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioY720 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {
	
	
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade(){
		// Only the session is consulted here, with no database fallback, so a missing session
		// entry makes the record optional.
		Registro registro = (Registro) sessao.getObjetoNaSessao("Registro0010");		
		if(registro==null){			
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}else{
			Campo campo = registro.getCampo("FORMA_TRIB");		
			// A missing FORMA_TRIB field becomes an empty string, which matches none of 1 to 4 and
			// therefore gives NAO_DEVE_EXISTIR.
			String formaTrib = campo!=null? campo.getValor() : "";
			if(formaTrib.equals("1") || formaTrib.equals("2") || formaTrib.equals("3") || formaTrib.equals("4")){
				return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
			}else{
				return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
			}	
		}		
	}

	
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return obterObrigatoriedade();
	}
	

	@Override
	public boolean isVisivelArvore() {
		return !obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}

}
