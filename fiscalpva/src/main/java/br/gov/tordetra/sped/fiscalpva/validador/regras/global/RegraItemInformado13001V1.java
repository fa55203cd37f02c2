/*
 * Turns each record returned by the REGRA_ITEM_INFORMADO_13001_V1 stored query into an error on
 * COD_ITEM. The profile check comes first: if the Perfil in the inherited sessao is Perfil.C, the
 * rule returns an empty list without touching the database. Errors use the
 * MSG_ITEM_INFORMADO_A10E2V1 message id, the same id that RegraItemInformado_A10E2V1 uses, so only
 * the query tells the two rules apart.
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

public class RegraItemInformado13001V1 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Field that the error points at in each returned record.
     */
    private String campoCorrespondente = "COD_ITEM";

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        // The profile comes from the session keyed by its class. Any value other than Perfil.C,
        // null included, lets the query run.
        Perfil perfil = (Perfil) sessao.getObjetoNaSessao(Perfil.class);
        // Early exit: the result is empty and executarPesquisa is never called.
        if(perfil == Perfil.C){
            return inconsistencias;
        }

        try {
            // The query takes no parameters. The loop adds one inconsistency per returned record.
            IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_ITEM_INFORMADO_13001_V1.toString(), parametros);
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // The error is printed and swallowed, and the method still returns the list it has
            // built.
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
        // This message id is shared with the other _A10E2V1 and V1 item rules in this package.
        String idMsg = MensagensValidador.MSG_ITEM_INFORMADO_A10E2V1.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        // Returns a fresh empty array, so no extra fields are named in the message.
        String outrosCampos[] = new String[0];
        return outrosCampos;
    }
}
