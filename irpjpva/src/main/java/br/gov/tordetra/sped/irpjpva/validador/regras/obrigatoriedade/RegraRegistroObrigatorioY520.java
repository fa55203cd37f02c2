/*
 * Decides whether this record is required, optional or must be absent, using fields IND_REC_EXT
 * and IND_PGTO_EXT of record 0020. getObrigatoriedade and isVisivelArvore both run the private
 * evaluation. It takes record 0020 from the session and reloads it through the persistence DAO
 * when it is missing there or flagged as altered. If the record still cannot be obtained, the
 * result falls back to FACULTATIVO.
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

public class RegraRegistroObrigatorioY520 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore{

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return obterObrigatoriedade();
	}
	
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade(){
		Registro reg0020  = (Registro) sessao.getObjetoNaSessao("Registro0020");
		
		// An altered session copy is dropped so that the record is fetched again below.
		if (reg0020 != null && reg0020.isAlterado()){
			reg0020 = null;
		}
    	
		if (reg0020 == null){
			try {
				reg0020  = this.persistencia.getRegistroDAO().selecionarRegistro(this.descritor.getMetadadosRegistro("0020"), new ArrayList());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		if (reg0020 != null){
			
			/*
			 * Regra: É obrigatório quando IND_REC_EXT ou IND_PGTO_EXT do registro "0020" for igual a “S”
			 */
			Campo campo = reg0020.getCampo("IND_REC_EXT");
			// A missing field becomes an empty string, which never equals "S", so it counts as not
			// set.
			String valorCampo = (campo != null)?campo.getValor():"";
			
									
			if (valorCampo.equals("S")){

				return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
				
			}	
			
			// This field is checked only when IND_REC_EXT is not "S". For example, IND_REC_EXT "N"
			// with IND_PGTO_EXT "S" still gives OBRIGATORIO.
			campo = reg0020.getCampo("IND_PGTO_EXT");
			valorCampo = (campo != null)?campo.getValor():"";
			
			if (valorCampo.equals("S")){

				return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
			}
						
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
