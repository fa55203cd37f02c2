/*
 * Warns about every record returned by the C157/E015 existence query once all records are read.
 * Unlike the C155 rule, the query is fixed, the 9100 occurrence is written through
 * UtilValidacao.insereRegistro9100 on field REG, and each warning is attached to the hit's parent
 * id under the label C157. precondicaoAtendida is the hook the V2 subclass overrides.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraCompatibilidadeC157E015Existencia extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Returns an empty list when the precondition is false or nothing matches. A persistence
     * failure is printed, and the warnings gathered before it are returned.
     */
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
            if (precondicaoAtendida()) {
                // The query name is fixed here, so a subclass cannot swap it the way the C155
                // rule's getQuery allows.
                IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_COMPATIBILIDADE_C157_E015_EXISTENCIA.toString(), null);
                for (Registro registro : registros) {
                    String idMsg = MensagensValidador.MSG_COMPATIBILIDADE_C155_E015_EXISTENCIA.name();
                    String idRegra = "REGRA_COMPATIBILIDADE_C157_E015_EXISTENCIA";
                    Campo campo = registro.getCampo("REG");
                    UtilValidacao.insereRegistro9100(idRegra,idMsg,null,campo,registro,descritor, sessao, controleOcorrencia,null);
                    // The warning points at the parent record's id rather than at the hit itself.
                    inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro.getIdPai(), "C157"));
                }
                registros.fechar();
            }
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }
        return inconsistencias;
    }

    /**
     * Runs the check unconditionally unless a subclass overrides it.
     */
    protected boolean precondicaoAtendida() throws ExcecaoAcessoPersistencia {
        return true;
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
