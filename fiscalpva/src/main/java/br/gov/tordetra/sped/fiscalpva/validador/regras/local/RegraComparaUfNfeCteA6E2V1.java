/*
 * Checks that the state code at the start of an NF-e or CT-e access key matches the UF of the 0000
 * record stored in the validation session. validarRegistro picks the key field (CHV_NFE, else
 * CHV_CTE, else CHV_NFE_CTE), filters by IND_EMIT and COD_MOD, then looks up the key's first two
 * characters in the UF_CODIGO_SIGLA table and compares the sigla found with the 0000 UF. The
 * chosen field and message id are kept in instance fields, so getInconsistencia only gives a
 * correct result right after validarRegistro has run on the same record.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RegraComparaUfNfeCteA6E2V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro  {

    /**
     * Key field chosen by the latest validarRegistro call; getInconsistencia attaches the report
     * to it and picks the severity by it.
     */
    private String campoCorrespondente;

    private String mensagem;

    /**
     * A mismatch on CHV_NFE becomes a warning, and a mismatch on any other key field becomes an
     * error, under the message id left in mensagem.
     */
    public Inconsistencia getInconsistencia(final Registro registro) {
    	
    	String idMsg = mensagem;
        Campo campo = registro.getCampo(campoCorrespondente);
        if (campoCorrespondente.equals("CHV_NFE")) {
            return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
        } else {
            return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
        }
        
    }

    public List<Inconsistencia> validarRegistro(final Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        Registro registro0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
        String uf_0000 = registro0000.getCampo("UF").getValor();

        // Reset on every call, because the previous record may have left CHV_CTE or CHV_NFE_CTE
        // here.
        this.campoCorrespondente = "CHV_NFE";

      if (registro.getCampo(campoCorrespondente) != null) {
 
    	mensagem = MensagensValidador.MSG_COMPARA_UF_NFE.name();
    	
		String indEmit = registro.getCampo("IND_EMIT").getValor();
        String codMod = registro.getCampo("COD_MOD").getValor();
		// Only own issue (IND_EMIT "0") with model 55 or 65 goes on. For example, IND_EMIT "0"
		// with COD_MOD "57" returns an empty list.
		if (!indEmit.equals("0") || (!codMod.equals("55") && !codMod.equals("65"))) {
			return inconsistencias;
		}    	    	
 

      } else {

								  
        this.campoCorrespondente = "CHV_CTE";
        
        String indEmit = registro.getCampo("IND_EMIT").getValor();
        String codMod = registro.getCampo("COD_MOD").getValor();
		// The CT-e message is set only after this filter, so skipped records never change it. The
		// filter applies only when CHV_CTE is present; a combined key is filtered below.
		if (registro.getCampo(campoCorrespondente) != null && (!indEmit.equals("0") || !codMod.equals("57"))) {
			return inconsistencias;
		}

        mensagem = MensagensValidador.MSG_COMPARA_UF_CTE.name();
          
      }

      // With neither key field present, the key is read from CHV_NFE_CTE under the generic
      // message, for own issue (IND_EMIT 0) with model 55 or 57.
      if (registro.getCampo(campoCorrespondente) == null) {		
		campoCorrespondente = "CHV_NFE_CTE";
		mensagem = MensagensValidador.MSG_COMPARA_UF_GENERICA.name();
		String indEmit = registro.getCampo("IND_EMIT").getValor();
		String codMod = registro.getCampo("COD_MOD").getValor();
		if (!indEmit.equals("0") || (!codMod.equals("55") && !codMod.equals("57"))) {
			return inconsistencias;
		}
      }		


	  // Once the key is not empty, it must have at least two characters, because its first two
	  // form the code that is looked up.
	  String chave = registro.getCampo(campoCorrespondente).getValor();
	  if (Campo.verificaVazio(chave)) {		 
          return inconsistencias;
	  }
	  String codigoIBGE = chave.substring(0,2);

    	 
      /*APurando a lista de valores válidos para a UF*/
      UFCodigoSigla tabelaUfCodigoSigla = (UFCodigoSigla) fabricaObjetos.getInstanciaPorId("UF_CODIGO_SIGLA"); 
      Set<String> listaUfs = tabelaUfCodigoSigla.obterChaves();
	  // If the table has no key set, the rule reports nothing.
	  if (listaUfs == null) {  	
		return inconsistencias;
	  }		
      IItemDataSourceComValidade item = tabelaUfCodigoSigla.getItem(codigoIBGE); 
      // A code absent from the table leaves siglaUF empty, so a non-empty 0000 UF does not match
      // and the record is reported.
      String siglaUF = "";
      if(item != null)
    	  siglaUF = tabelaUfCodigoSigla.getItem(codigoIBGE).getDescricao();   

      // Case is ignored, so a table description "AB" matches a 0000 UF of "ab".
      if (uf_0000.equalsIgnoreCase(siglaUF)) return inconsistencias;
      
	  inconsistencias.add(getInconsistencia(registro));
	  
      return inconsistencias;
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

}
