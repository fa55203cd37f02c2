/*
 * Serves as a template for C157 checks: getQuery picks the query and getMsg the message, and
 * subclasses can override both. validarRegistro reads every row first and closes the iterator. It
 * then reports each row as an ERRO-type InconsistenciaEcd keyed by ID_C040 and calls
 * removerE155E355 with the row's COD_CTA, COD_CCUS and ID_E030.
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

public class RegraC157DivergenteDaEcdAnterior extends RegraValidacaoEcd {

    @Override
    public List<InconsistenciaEcd> validarRegistro(MetadadosRegistro metadadosRegistro, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {

        List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();

        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, getQuery(), parametros);
        // All rows are copied into registrosRemover and the iterator is closed before the second
        // loop, so no removerE155E355 call runs while the query's iterator is still open.
        List<Registro> registrosRemover = new ArrayList<Registro>();
        for (Registro registro : registros) {
            registrosRemover.add(registro);
        }
        registros.fechar();

        for (Registro reg : registrosRemover) {
        	
        	long idC040 = Long.parseLong(reg.getCampo("ID_C040").getValor());
        	
        	List<String> parametrosMsg = new ArrayList<String>();
            // The message uses the CTA and CCUS columns, while removal below uses COD_CTA,
            // COD_CCUS and ID_E030. These are separate fields of the query row, and CCUS is added
            // exactly as read, with no space substituted when it is empty.
            parametrosMsg.add(reg.getCampo("CTA").getValor());
            parametrosMsg.add(reg.getCampo("CCUS").getValor());
        	
        	InconsistenciaEcd inconsistencia = new InconsistenciaEcd(idC040, getInconsistencia(getMsg(), reg, parametrosMsg));
            inconsistencia.setTipo(EnumTipoInconsistencia.ERRO);
            inconsistencias.add(inconsistencia);

            String idE030 = reg.getCampo("ID_E030").getValor();
            String codCta = reg.getCampo("COD_CTA").getValor();
            String codCcus = reg.getCampo("COD_CCUS").getValor();
        	removerE155E355(codCta, codCcus, idE030);

        }

        return inconsistencias;

    }
    
    protected MensagensValidador getMsg() {
    	return MensagensValidador.MSG_C157_DIVERGENTE_DA_ECD_ANTERIOR;
    }
    
    protected String getQuery() {
    	return EnumQueries.REGRA_C157_DIVERGENTE_DA_ECD_ANTERIOR.name();
    }
    
}
