/*
 * Template for the referential-plan rules. A subclass supplies the query name, the message and the
 * message parameters for each row. validarRegistro runs that query with the caller's metadata and
 * parameters. It turns each row into one inconsistency keyed by ID_C040 and pointed at the
 * COD_PLAN_REF field. No records are removed, and the type is left as the factory sets it.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.ecd;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.InconsistenciaEcd;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraCtaRefOutroPlanoAbstract extends RegraValidacaoEcd {

    /**
     * The query's rows are read for ID_C040 and COD_PLAN_REF, plus whatever getParametrosMensagem
     * reads.
     */
    protected abstract String getQuery();

    protected abstract MensagensValidador getMensagem();

    /**
     * Called once per row; the returned list fills the message in order.
     */
    protected abstract List<String> getParametrosMensagem(Registro registro);

    @Override
    public List<InconsistenciaEcd> validarRegistro(MetadadosRegistro metadadosRegistro, List<ParametroCampoValor> parametros)
        throws ExcecaoAcessoPersistencia {

        List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();

        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, getQuery(), parametros);
        for (Registro registro : registros) {

            // A null or non-numeric ID_C040 makes Long.parseLong throw and ends the validation.
            long idC040 = Long.parseLong(registro.getCampo("ID_C040").getValor());

            MensagensValidador msg = getMensagem();

            List<String> parametrosMsg = getParametrosMensagem(registro);

            // The error points at COD_PLAN_REF rather than REG, through the four-argument
            // getInconsistencia overload.
            Campo campo = registro.getCampo("COD_PLAN_REF");

            InconsistenciaEcd inconsistencia = new InconsistenciaEcd(idC040, getInconsistencia(msg, registro, campo, parametrosMsg));

            inconsistencias.add(inconsistencia);
        }
        registros.fechar();

        return inconsistencias;
    }
}
