/*
 * Reports REGRA_C157_OBRIGATORIO rows as ERRO-type inconsistencies, at most one per run of
 * consecutive rows sharing a getId() value. removerE155E355 is called for every row with its
 * COD_CTA, COD_CCUS and ID_E030. All rows are buffered and the iterator is closed before the first
 * report or removal.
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
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraC157Obrigatorio extends RegraValidacaoEcd {

    @Override
    public List<InconsistenciaEcd> validarRegistro(MetadadosRegistro metadadosRegistro, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {

        List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();

        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_C157_OBRIGATORIO.name(), parametros);
        // idC155 holds the getId() of the last reported row; because it starts at 0, a first row
        // whose getId() is 0 produces no inconsistency.
        long idC155 = 0;

        List<Registro> registrosRemover = new ArrayList<Registro>();
        for (Registro registro : registros) {
            registrosRemover.add(registro);
        }
        registros.fechar();

        for (Registro reg : registrosRemover) {

            // Only consecutive duplicates collapse, so the result depends on the query's row
            // order. For example, ids 7, 7, 9 give two inconsistencies and three removals, while
            // 7, 9, 7 give three of each.
            if (idC155 != reg.getId()) {
            	
            	Long idC040 = Long.parseLong(reg.getCampo("ID_C040").getValor());
            	
                InconsistenciaEcd inconsistencia = new InconsistenciaEcd(idC040, getInconsistencia(MensagensValidador.MSG_C157_OBRIGATORIO, reg));
                inconsistencia.setTipo(EnumTipoInconsistencia.ERRO);
                inconsistencias.add(inconsistencia);
                idC155 = reg.getId();
            }

            String idE030 = reg.getCampo("ID_E030").getValor();
            String codCta = reg.getCampo("COD_CTA").getValor();
            String codCcus = reg.getCampo("COD_CCUS").getValor();
        	removerE155E355(codCta, codCcus, idE030);

        }

        return inconsistencias;

    }

}
