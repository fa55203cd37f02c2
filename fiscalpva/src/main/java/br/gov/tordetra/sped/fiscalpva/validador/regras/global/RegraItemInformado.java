/*
 * Reports each record returned by the REGRA_ITEM_INFORMADO stored query as an error on its
 * COD_ITEM field, using the MSG_ITEM_INFORMADO message id. validarRegistro first reads the Perfil
 * object from the inherited sessao and skips the whole check when it is Perfil.C. Otherwise it
 * runs the query through the persistence DAO and turns each returned record into an error with
 * getInconsistencia.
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

public class RegraItemInformado extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Name of the field that each error is attached to.
     */
    private String campoCorrespondente = "COD_ITEM";

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        // The profile is looked up in the session by its class. A null result is not equal to
        // Perfil.C, so in that case the query still runs.
        Perfil perfil = (Perfil) sessao.getObjetoNaSessao(Perfil.class);
        // For Perfil.C the empty list is returned at once and no query is run.
        if(perfil == Perfil.C){
            return inconsistencias;
        }

        try {
            // Runs with no parameters. Each record it yields becomes exactly one inconsistency, in
            // iteration order.
            IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_ITEM_INFORMADO.toString(), parametros);
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // A persistence failure is printed, not propagated, so the caller gets whatever was
            // collected before it.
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
        String idMsg = MensagensValidador.MSG_ITEM_INFORMADO.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        // Builds the error on COD_ITEM with no value for the last factory argument.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        // A new empty array is returned on each call, because the message takes no extra fields.
        String outrosCampos[] = new String[0];
        return outrosCampos;
    }
}
