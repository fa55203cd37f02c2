/*
 * Runs the REGRA_C155_SF_ZERO_SEM_REF_MUDANCA_PC query and turns every returned row into one
 * ADVERTENCIA-type InconsistenciaEcd keyed by ID_C040. The row's period dates are the message
 * parameters. The iterator is walked once and closed after the loop, and nothing is removed.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.ecd;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.InconsistenciaEcd;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class RegraC155SfZeroSemRefMudancaPc extends RegraValidacaoEcd {

    @Override
    public List<InconsistenciaEcd> validarRegistro(MetadadosRegistro metadadosRegistro, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {

        List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();

        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_C155_SF_ZERO_SEM_REF_MUDANCA_PC.name(), parametros);
        for (Registro registro : registros) {

        	// ID_C040 must parse as a long; otherwise NumberFormatException escapes
        	// validarRegistro and no list is returned.
        	Long idC040 = Long.parseLong(registro.getCampo("ID_C040").getValor());
        	
        	List<String> parametrosMsg = new ArrayList<String>();

        	// converterDataSped2Date turns each stored date into a Date and
        	// converteDateParaDataComBarras formats it for the message. If parsing throws
        	// ParseException, the catch adds the raw DT_INI and DT_FIN strings as read from the
        	// row.
        	try {
                parametrosMsg.add(UtilData.converteDateParaDataComBarras(UtilData.converterDataSped2Date(registro.getCampo("DT_INI").getValor())));
                parametrosMsg.add(UtilData.converteDateParaDataComBarras(UtilData.converterDataSped2Date(registro.getCampo("DT_FIN").getValor())));
            } catch (ParseException e) {
                parametrosMsg.add(registro.getCampo("DT_INI").getValor());
                parametrosMsg.add(registro.getCampo("DT_FIN").getValor());
            }

        	MensagensValidador msg = MensagensValidador.MSG_C155_SF_ZERO_SEM_REF_MUDANCA_PC;

        	InconsistenciaEcd inconsistencia = new InconsistenciaEcd(idC040, getInconsistencia(msg, registro, parametrosMsg));
            // Rows from this query are reported as ADVERTENCIA, not ERRO, and unlike the removal
            // rules this loop makes no removerE155E355 call.
            inconsistencia.setTipo(EnumTipoInconsistencia.ADVERTENCIA);
            inconsistencias.add(inconsistencia);

        }
        registros.fechar();

        return inconsistencias;

    }

}
