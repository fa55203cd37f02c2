/*
 * Runs after all records are read and reports every record returned by the
 * REGRA_CONCLUSAO_IMOBILIZACAO query. Each record becomes an inconsistency with message
 * MSG_CONCLUSAO_IMOBILIZADO, anchored on the record's TIPO_MOV field. Unlike the comparison rules
 * in this package, this query receives no parameters and the message id is fixed rather than
 * supplied by a subclass.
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
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraConclusaoImobilizacao extends ValidadorAbstrato
        implements IValidadorAoTerminarLeituraDeTodosRegistros {

    @Override
    @SuppressWarnings("unchecked")
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // The empty list is still passed, because executarPesquisa takes a parameter list even
        // when the query uses none.
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        try {
            IIteradorRegistro registrosSemReferencia = registroDAO
                    .executarPesquisa(metadadosRegistro,
                            EnumQueries.REGRA_CONCLUSAO_IMOBILIZACAO.toString(),
                            parametros);
            // One inconsistency is produced per returned record, in iteration order.
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }
        return inconsistencias;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {

        // Fixed message id taken from the enum constant's name.
        String idMsg = MensagensValidador.MSG_CONCLUSAO_IMOBILIZADO.name();

        // The returned record must contain a field named TIPO_MOV for the inconsistency to point
        // at.
        Campo campo = registro.getCampo("TIPO_MOV");

        // The fourth argument is null here, so no value beyond the field and record is supplied.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
                campo, null);
    }
    
    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
