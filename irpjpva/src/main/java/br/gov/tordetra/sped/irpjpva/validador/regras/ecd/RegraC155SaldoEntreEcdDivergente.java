/*
 * Reports each row of the REGRA_C155_SALDO_ENTRE_ECD_DIVERGENTE query as an ERRO-type
 * InconsistenciaEcd keyed by ID_C040, then calls removerE155E355 once per row. A non-empty
 * COD_CTA_SUBSTITUTA changes both the message and the codes used for removal. In that case the
 * message becomes the B variant with four parameters, and removal uses the substitute pair instead
 * of COD_CTA and COD_CCUS.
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

public class RegraC155SaldoEntreEcdDivergente extends RegraValidacaoEcd {

    @Override
    public List<InconsistenciaEcd> validarRegistro(MetadadosRegistro metadadosRegistro, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {

        List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();

        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_C155_SALDO_ENTRE_ECD_DIVERGENTE.name(), parametros);
        for (Registro registro : registros) {
        	
        	Long idC040 = Long.parseLong(registro.getCampo("ID_C040").getValor());
        	
        	List<String> parametrosMsg = new ArrayList<String>();
        	parametrosMsg.add(registro.getCampo("COD_CTA").getValor());
        	
        	String codCcus = registro.getCampo("COD_CCUS").getValor();
        	codCcus = codCcus.equals("") ? " " : codCcus;
            parametrosMsg.add(codCcus);
        	
        	MensagensValidador msg = MensagensValidador.MSG_C155_SALDO_ENTRE_ECD_DIVERGENTE_A;
        	
        	// Only COD_CTA_SUBSTITUTA decides the branch; COD_CCUS_SUBSTITUTA may be empty and
        	// then enters the message as a space. Example: COD_CTA "1.01", COD_CCUS "",
        	// COD_CTA_SUBSTITUTA "2.01" and COD_CCUS_SUBSTITUTA "" give ["1.01", " ", "2.01", " "]
        	// with message B.
        	if (!registro.getCampo("COD_CTA_SUBSTITUTA").getValor().equals("")) {
        		parametrosMsg.add(registro.getCampo("COD_CTA_SUBSTITUTA").getValor());

            	String codCcusSubs = registro.getCampo("COD_CCUS_SUBSTITUTA").getValor();
            	codCcusSubs = codCcusSubs.equals("") ? " " : codCcusSubs;

                parametrosMsg.add(codCcusSubs);
                msg = MensagensValidador.MSG_C155_SALDO_ENTRE_ECD_DIVERGENTE_B;
        	}
        	
        	InconsistenciaEcd inconsistencia = new InconsistenciaEcd(idC040, getInconsistencia(msg, registro, parametrosMsg));
            inconsistencia.setTipo(EnumTipoInconsistencia.ERRO);
            inconsistencias.add(inconsistencia);
            
            // codCcus is reused here and now holds the raw COD_CCUS_SUBSTITUTA, not the spaced
            // message value, so the example above removes with ("2.01", ""). An empty
            // COD_CTA_SUBSTITUTA falls back to the raw COD_CTA and COD_CCUS, giving ("1.01", "").
            String codCta = registro.getCampo("COD_CTA_SUBSTITUTA").getValor();
            codCcus = registro.getCampo("COD_CCUS_SUBSTITUTA").getValor();
            if (codCta.equals("")) {
            	codCta = registro.getCampo("COD_CTA").getValor();
                codCcus = registro.getCampo("COD_CCUS").getValor();
            }
            removerE155E355(codCta, codCcus, null);

        }
        registros.fechar();

        return inconsistencias;

    }

}
