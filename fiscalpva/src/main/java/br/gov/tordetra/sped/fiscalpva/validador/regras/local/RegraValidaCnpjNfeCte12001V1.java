package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Compara o CNPJ (raiz) ou o CPF contido na chave de acesso do documento com o
 * CNPJ ou CPF informado no registro 0000.
 */

@SuppressWarnings("serial")
public class RegraValidaCnpjNfeCte12001V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String campoCorrespondente;

    /**
     * If 0000 has a CNPJ, its 8-character root is compared with key positions 6 to 13. Otherwise
     * the CPF, padded with "000", is compared with positions 6 to 19.
     */
    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        /** Inicializando a coleção para retornar as inconsistencias **/
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        /** Obtendo o registro de abertura do arquivo **/
        Registro registro0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
        String cnpjcpf = registro0000.getCampo("CNPJ").getValor();

        String chv = null;
        
        String alvoDeComparacaoNaChave = null;
        

        try {

            this.campoCorrespondente = "CHV_NFE";

            chv = registro.getCampo(this.campoCorrespondente).getValor();

        } catch (NullPointerException e) {

            try {

                this.campoCorrespondente = "CHV_CTE";

                chv = registro.getCampo(this.campoCorrespondente).getValor();

            } catch (NullPointerException e1) {

                // This is the last fallback. A record without CHV_NFE, CHV_CTE or CHV_DOCE throws
                // here.
                this.campoCorrespondente = "CHV_DOCE";

                chv = registro.getCampo(this.campoCorrespondente).getValor();

                
            }
        }

        /**
         * Verificando se a chave está vazia (campo não é obrigatório)
         */
        if (Campo.verificaVazio(chv)) {
            return inconsistencias;
        } 
        

        // Define se a comparação usa o CNPJ ou o CPF
        if ( !cnpjcpf.isEmpty() ) {
            /**
             * Selecionando 8 digitos do CNPJ da chave de acesso
             */
            alvoDeComparacaoNaChave = chv.substring(6, 14);
            
            cnpjcpf = cnpjcpf.substring(0, 8);
            
        } else {
            
            cnpjcpf = registro0000.getCampo("CPF").getValor();
            
            // Pads an 11-digit CPF to the 14 characters of the key's issuer field, e.g.
            // "12345678901" becomes "00012345678901".
            cnpjcpf = "000"+cnpjcpf;
            
            alvoDeComparacaoNaChave = chv.substring(6, 20);
            
        }

        
        // Se o CNPJ/CPF for igual não há inconsistência
        if (cnpjcpf.equals(alvoDeComparacaoNaChave)) {
            
            return inconsistencias;
            
        } else {
           
            /**
             * Verifica se é registro C113 ou C500, cuja chave pode não possuir o mesmo CNPJ
             * */
            if (this.campoCorrespondente.equals("CHV_DOCE")) {
               
                String id = registro.getMetadadosRegistro().getId();
                
                // For C113 or C500, the parent's COD_SIT is read from the session key
                // "RegistroC100" or "RegistroC500".
                if (id.equals("C113")|| id.equals("C500") ) {
                                    
                    /**
                     * Obtém o COD_SIT do registro pai (C100 ou C500) e o COD_MOD e IND_EMIT do registro atual
                     * */
                    
                    String reg = id.equals("C113") ? "RegistroC100":"RegistroC500";
                    
                    Registro registroC100 = (Registro) this.sessao.getObjetoNaSessao(reg);
                    
                    
                    String codSit = registroC100.getCampo("COD_SIT").getValor();
                    String codMod = registro.getCampo("COD_MOD").getValor();
                    String indEmit = registro.getCampo("IND_EMIT").getValor();
                    
                    /** Não valida se COD_SIT for 08, se não for emissão própria ou se o modelo não for 55, 57, 65, 66 ou 67 */             
                    
                    if ( (codSit.equals("08")) || (!indEmit.equals("0")) || (!codMod.matches("55|57|65|66|67")) ) {
                        
                        return inconsistencias;
                        
                    } 
                }
               
            }
          
            inconsistencias.add(getInconsistencia(registro));
        }
        
        return inconsistencias;
    }


	@Override
	public Inconsistencia getInconsistencia(Registro registro) {

        String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_CTE.name();

        Campo campo = registro.getCampo(this.campoCorrespondente);

        // CHAVE_NFE_ULT_E is never assigned by this class, so only CHV_NFE selects the NF-e
        // message here.
        if (this.campoCorrespondente.equals("CHV_NFE") || this.campoCorrespondente.equals("CHAVE_NFE_ULT_E")) {

            idMsg = MensagensValidador.MSG_COMPARA_CNPJ_NFE_12001_V1.name();
            
        }
        
        if (this.campoCorrespondente.equals("CHV_DOCE")) {

            idMsg = MensagensValidador.MSG_COMPARA_CNPJ_DOCE.name();
            
        }
        
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
        

	}


	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];

		return outrosCampos;
	}

}
