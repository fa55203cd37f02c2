/*
 * Runs the REGRA_C155_SF_ZERO_COM_SALDO_MUDANCA_PC_C155 query and reports each returned row as an
 * ADVERTENCIA-type InconsistenciaEcd keyed by ID_C040. The row's DT_INI and DT_FIN, reformatted
 * where possible, are the message parameters. No removerE155E355 call is made, so the rule's only
 * effect is the returned list.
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

public class RegraC155SfZeroComSaldoMudancaPcC155 extends RegraValidacaoEcd {

    @Override
    public List<InconsistenciaEcd> validarRegistro(MetadadosRegistro metadadosRegistro, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {

        List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();

        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_C155_SF_ZERO_COM_SALDO_MUDANCA_PC_C155.name(), parametros);
        for (Registro registro : registros) {

        	// A blank or non-numeric ID_C040 makes Long.parseLong throw NumberFormatException,
        	// which ends validarRegistro and discards the inconsistencies gathered so far.
        	Long idC040 = Long.parseLong(registro.getCampo("ID_C040").getValor());
        	
        	List<String> parametrosMsg = new ArrayList<String>();
        	
        	// Each date goes from the stored text through converterDataSped2Date to a Date and
        	// back to text with converteDateParaDataComBarras. A ParseException sends control to
        	// the catch, which adds the raw DT_INI and DT_FIN strings so the message still
        	// receives the dates as stored.
        	try {
                parametrosMsg.add(UtilData.converteDateParaDataComBarras(UtilData.converterDataSped2Date(registro.getCampo("DT_INI").getValor())));
                parametrosMsg.add(UtilData.converteDateParaDataComBarras(UtilData.converterDataSped2Date(registro.getCampo("DT_FIN").getValor())));
            } catch (ParseException e) {
                parametrosMsg.add(registro.getCampo("DT_INI").getValor());
                parametrosMsg.add(registro.getCampo("DT_FIN").getValor());
            }
        	
        	MensagensValidador msg = MensagensValidador.MSG_C155_SF_ZERO_COM_SALDO_MUDANCA_PC_C155;
        	
        	InconsistenciaEcd inconsistencia = new InconsistenciaEcd(idC040, getInconsistencia(msg, registro, parametrosMsg));
            inconsistencia.setTipo(EnumTipoInconsistencia.ADVERTENCIA);
            inconsistencias.add(inconsistencia);
        	
        }
        registros.fechar();

        return inconsistencias;

    }

}
