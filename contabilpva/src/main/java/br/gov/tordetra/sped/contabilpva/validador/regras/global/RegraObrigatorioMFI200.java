/*
 * Reads IDENT_MF from the 0000 record. When it is exactly "S" and UtilRegistro reports
 * functional-currency fields for the validated type, it counts that type's records and runs the
 * named query REGRA_OBRIGATORIO_MF_I200. It reads the first field of the query's first row as a
 * number. One error is raised on IDENT_MF of 0000 when that number is 0 and at least one record of
 * the validated type exists. Failures in loading 0000 and persistence failures are logged at
 * SEVERE level; in every other case an empty list is returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * 	Registro de moeda funcional será obrigatório quando houver o preenchimento do campo IDENT_MF no registro 0000
 * 	com a opção “S” e ainda no Registro I200 for encontrado algum dos campos com valores em moeda funcional.
 */

public class RegraObrigatorioMFI200 extends RegraGlobal {
        
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        IRegistroDAO registroDao = persistencia.getRegistroDAO();
        Registro registro0000 = null;
        try {
            // If loading fails, registro0000 stays null, identMf becomes "" and the rule is
            // skipped.
            registro0000 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");
        } catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e1) {
            LoggerSistema.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
        }
        
        
        Campo campoIdentMf = registro0000 != null ? registro0000.getCampo("IDENT_MF") : null;        
        // No trim is applied and equals is case-sensitive, so "s" or " S" do not switch the rule
        // on.
        String identMf=campoIdentMf!=null ?  campoIdentMf.getValor() : "";

        
        // The && short-circuits, so the functional-currency check runs only when the flag is "S".
        if(identMf.equals("S") && UtilRegistro.isI200ComCamposDeMoedaFuncional(metadadosRegistro)) {
            try {
                // num counts every record of the validated type with no filter; it must be above
                // zero for the error to be possible.
                long num = registroDao.selecionarQuantidade(metadadosRegistro);
                
                // This query gets no record metadata and an empty parameter list; only its name
                // and the configured maximum error count are passed.
                IIteradorRegistro registros =
                    registroDao.executarPesquisa(
                        EnumQueries.REGRA_OBRIGATORIO_MF_I200.toString(),
                        ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),
                        Collections.emptyList()
                    );                
                // The first row's field 0 is expected to hold a count as text. For example, "0"
                // with num 5 raises the error, while "2" does not. Non-numeric text makes
                // parseLong throw NumberFormatException, which the ExcecaoAcessoPersistencia
                // handler below does not catch.
                long qtd = Long.parseLong(((Registro) registros.next()).getCampo(0).getValor());                    
                
                if(qtd == 0 && num > 0){
                    inconsistencias.add(getInconsistencia(registro0000, campoIdentMf));
                }
                registros.fechar();
            } catch (ExcecaoAcessoPersistencia e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);                
            }   
            
            return inconsistencias;
        } 
        
        return inconsistencias;
    }
    
   
    /**
     * Builds an error on the given record and field with no expected value; validarRegistro passes
     * 0000 and its IDENT_MF field.
     */
    public Inconsistencia getInconsistencia(Registro registro, Campo campo) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_AUX_I200.name();
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }   
    
    @Override
    public void parametrizar(Map<String, Object> parametros) {        
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

}
