/*
 * Reports, after all records are read, each row that the REGRA_VALIDA_VL_SERV_D100 query returns
 * as an error on the record's VL_SERV field. validarRegistro runs that query with an empty
 * parameter list, turns every returned row into an inconsistency through getInconsistencia, and
 * closes the iterator once the loop ends.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraValidaVlServD100 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Returns one inconsistency per query row, in iteration order, and an empty list when the
     * query returns nothing. If the persistence layer throws, the stack trace is printed and the
     * list built up to that point is returned instead of an exception.
     */
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        IIteradorRegistro registrosSemReferencia;
        try {
            registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VL_SERV_D100.toString(), parametros);
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }

            registrosSemReferencia.fechar();

        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }

        return inconsistencias;
    }

    /**
     * Flags the row's VL_SERV field and passes the row's first column as the message value with
     * its decimal point turned into a comma, so 150.75 is shown as 150,75.
     */
    public Inconsistencia getInconsistencia(Registro registro) {

        String idMsg = MensagensValidador.MSG_VALIDA_VL_SERV_D100.name();
        Campo campo = registro.getCampo("VL_SERV");

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor().replace('.', ','));
    }

    @Override
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
        return outrosCampos;
    }
}
