/*
 * Runs the REGRA_C155_SALDO_ANTERIOR_NAO_EXISTE query and turns each returned row into an
 * ERRO-type InconsistenciaEcd tied to the row's ID_C040. For each row it then calls the inherited
 * removerE155E355 with that row's COD_CTA and COD_CCUS. The query decides which rows count; this
 * class only formats and reports them.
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

public class RegraC155SaldoAnteriorNaoExiste extends RegraValidacaoEcd {

    @Override
    public List<InconsistenciaEcd> validarRegistro(MetadadosRegistro metadadosRegistro, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {

        List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();

        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_C155_SALDO_ANTERIOR_NAO_EXISTE.name(), parametros);
        for (Registro registro : registros) {
        	
        	// ID_C040 must hold a decimal long; an empty or non-numeric value makes Long.parseLong
        	// throw NumberFormatException, which propagates out of validarRegistro.
        	Long idC040 = Long.parseLong(registro.getCampo("ID_C040").getValor());
        	
        	List<String> parametrosMsg = new ArrayList<String>();
        	parametrosMsg.add(registro.getCampo("COD_CTA").getValor());
        	
        	String codCcus = registro.getCampo("COD_CCUS").getValor();
        	// An empty COD_CCUS goes into the message parameters as a single space, so
        	// parametrosMsg always holds two entries: COD_CTA "1.1" with an empty COD_CCUS gives
        	// ["1.1", " "].
        	codCcus = codCcus.equals("") ? " " : codCcus;
            parametrosMsg.add(codCcus);

        	MensagensValidador msg = MensagensValidador.MSG_C155_SALDO_ENTRE_ECD_DIVERGENTE_A;
        	
        	InconsistenciaEcd inconsistencia = new InconsistenciaEcd(idC040, getInconsistencia(msg, registro, parametrosMsg));
            inconsistencia.setTipo(EnumTipoInconsistencia.ERRO);
            inconsistencias.add(inconsistencia);
            
            // COD_CCUS is read again from the row here, so an empty value reaches removerE155E355
            // as empty, not as the space used in the message; the third argument is null.
            removerE155E355(registro.getCampo("COD_CTA").getValor(), registro.getCampo("COD_CCUS").getValor(), null);

        }
        registros.fechar();

        return inconsistencias;

    }

}
