/*
 * Reports each record returned by the query that getQuery names, by default
 * REGRA_ITEM_INFORMADO_SERVICO, as an error on COD_ITEM with the MSG_ITEM_INFORMADO_SERVICO
 * message id. validarRegistro checks the Perfil stored in the inherited sessao first and returns
 * an empty list for Perfil.C. Because the query name comes from the protected getQuery hook,
 * RegraItemInformadoServicoA7E2V1 reuses the profile check, the message and the field, and changes
 * only the query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraItemInformadoServico extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Private, so subclasses cannot change the field the error targets; only the query can be
     * overridden.
     */
    private String campoCorrespondente = "COD_ITEM";

    /**
     * Override point for the stored query name. It is read on every validarRegistro call.
     */
    protected String getQuery(){
        return EnumQueries.REGRA_ITEM_INFORMADO_SERVICO.toString();
    }

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        // The profile is looked up in the session by class. Any value other than Perfil.C, null
        // included, lets the query run.
        Perfil perfil = (Perfil) sessao.getObjetoNaSessao(Perfil.class);
        // Perfil.C short-circuits the rule: the empty list is returned and no query is run.
        if(perfil == Perfil.C){
            return inconsistencias;
        }

        try {
            // getQuery resolves to the subclass's query when it is overridden. The parameter list
            // is empty.
            IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Failures are printed and swallowed, and the list collected so far is returned.
            e.printStackTrace();
        }
        return inconsistencias;
    }

    /**
     * Cria uma inconsistência com os dados do registro e seu campo correspondente
     * 
     * @param registro - Registro inconsistente
     * @return Uma inconsistencia
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        // The message id is fixed here, so subclasses that override only getQuery report the same
        // message.
        String idMsg = MensagensValidador.MSG_ITEM_INFORMADO_SERVICO.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        // Returns a new empty array, so no extra fields are named for the message.
        String outrosCampos[] = new String[0];
        return outrosCampos;
    }
}
