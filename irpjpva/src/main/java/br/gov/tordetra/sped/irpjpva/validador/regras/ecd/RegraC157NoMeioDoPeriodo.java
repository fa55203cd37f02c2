/*
 * Runs the REGRA_C157_NO_MEIO_DO_PERIODO query, buffers all rows and closes the iterator. It then
 * adds an InconsistenciaEcd keyed by ID_C040 for each row and calls removerE155E355 with that
 * row's COD_CTA, COD_CCUS and ID_E030.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.ecd;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.InconsistenciaEcd;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class RegraC157NoMeioDoPeriodo extends RegraValidacaoEcd {

    @Override
    public List<InconsistenciaEcd> validarRegistro(MetadadosRegistro metadadosRegistro, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {

        List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();

        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_C157_NO_MEIO_DO_PERIODO.name(), parametros);
        List<Registro> registrosRemover = new ArrayList<Registro>();
        // The rows are drained into a list and fechar runs before the second loop, so every
        // removal happens after the query's iterator is closed.
        for (Registro registro : registros) {
            registrosRemover.add(registro);
        }
        registros.fechar();

        for (Registro reg : registrosRemover) {
        	
        	long idC040 = Long.parseLong(reg.getCampo("ID_C040").getValor());
        	
        	// This rule calls the two-argument getInconsistencia with no parameter list, and
        	// setTipo is not called, so the tipo stays as the constructed InconsistenciaEcd holds
        	// it.
        	InconsistenciaEcd inconsistencia = new InconsistenciaEcd(idC040, getInconsistencia(MensagensValidador.MSG_C157_NO_MEIO_DO_PERIODO, reg));
            inconsistencias.add(inconsistencia);

            String idE030 = reg.getCampo("ID_E030").getValor();
            String codCta = reg.getCampo("COD_CTA").getValor();
            String codCcus = reg.getCampo("COD_CCUS").getValor();
        	// Removal runs for every buffered row, each with its own ID_E030 string rather than
        	// the null passed by the C155 rules.
        	removerE155E355(codCta, codCcus, idE030);

        }

        return inconsistencias;

    }

}
