/*
 * Reports the REGRA_C157_SEM_PROPORCAO rows as C040 errors and removes E155/E355 data for each
 * row's substitute account and cost center within that row's E030. A VERIFICA_REG_PROPORCAO query
 * runs first and serves only as a guard. All rows are then buffered and the iterator is closed
 * before any inconsistency is built or any removal is made.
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

public class RegraC157SemProporcao extends RegraValidacaoEcd {

    @Override
    public List<InconsistenciaEcd> validarRegistro(MetadadosRegistro metadadosRegistro, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {
        List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();

        // Se a consulta de verificação de proporção falhar,
        // é retornada uma lista vazia.
        try {
            // The result of this query is discarded; only whether it throws decides whether the
            // rule goes on.
            persistencia.getRegistroDAO().executarPesquisa(EnumQueries.VERIFICA_REG_PROPORCAO.name(), parametros);
        } catch (ExcecaoAcessoPersistencia e) {
            return inconsistencias;
        }

        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_C157_SEM_PROPORCAO.name(), parametros);
        
        // Rows are copied into a list so the iterator can be closed before removerE155E355 runs,
        // which keeps removals from happening while the query result is still open.
        List<Registro> registrosRemover = new ArrayList<Registro>();

        for (Registro registro : registros) {
        	registrosRemover.add(registro);
        }

        registros.fechar();
        
        for (Registro reg : registrosRemover) {
        	
            //Inconsistencia referente ao registro C040
            Long idC040 = Long.parseLong(reg.getCampo("ID_C040").getValor());

            InconsistenciaEcd inconsistencia = new InconsistenciaEcd(idC040, getInconsistencia(MensagensValidador.MSG_C157_SEM_PROPORCAO, reg));
            inconsistencia.setTipo(EnumTipoInconsistencia.ERRO);
            inconsistencias.add(inconsistencia);
            
            String idE030 = reg.getCampo("ID_E030").getValor();

            // Removal targets the substitute account and cost center and is scoped by ID_E030
            // rather than by null.
            String codCta = reg.getCampo("COD_CTA_SUBSTITUTA").getValor();
            String codCcus = reg.getCampo("COD_CCUS_SUBSTITUTA").getValor();
            
            removerE155E355(codCta, codCcus, idE030);
            
        }

        return inconsistencias;
    }
}
