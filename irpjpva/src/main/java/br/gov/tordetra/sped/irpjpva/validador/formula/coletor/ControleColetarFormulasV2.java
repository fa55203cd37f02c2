/*
 * Version 2 of the formula collector keeps the inherited collection flow, but each query-name
 * getter overridden here returns a _V2 constant, and the period date bounds are built differently.
 * adicionarParametroDataPeriodo reads the year from the 0000 record's DT_FIN and checks the
 * TAB_REG parameter to set two date flags. It then appends DT_INI_PER and DT_FIN_PER to the shared
 * parameter list. coletarFormulasTransporteHabilitacao runs one query per profile of a single
 * record, drawing the 0010 and 0000 records from the session, and turns each usable row into a
 * Formula.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.coletor;

import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaPerfil;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.util.RegistroUtils;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers this class as version 2 of the IControleColetarFormulas service, used for descriptor
 * module versions 8 through 12.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 8, versaoFinal = 12)
@VersaoServico(singleton = true, interfaceServico = IControleColetarFormulas.class, versao = 2)
public class ControleColetarFormulasV2 extends ControleColetarFormulas implements IControleColetarFormulas {

    /**
     * Both flags below come from the TAB_REG entry already in parametros, so that entry must be
     * added before this call; without it both flags stay false.
     */
    @Override
    protected void adicionarParametroDataPeriodo(String periodo,
												 List<ParametroCampoValor> parametros,
												 Registro reg0000,
												 int leiaute) throws ParseException {

		// Everything after the first four characters of DT_FIN is parsed as the year, so a value
		// laid out like 31122021 gives 2021; a non-numeric tail throws NumberFormatException.
		int ano = Integer.parseInt(reg0000.getCampo("DT_FIN").getValor().substring(4));
		boolean usarAnoEscrituracao = usarAnoEscrituracao(parametros, ano, leiaute);
		boolean usarInicioMesParaAnual = usarInicioMesParaAnual(parametros);

		// Only the start date takes the month-start flag; the end date depends on the year flag
		// alone.
		String dtIniPer = UtilData.obterDtIniPerSql(periodo, reg0000, usarAnoEscrituracao, usarInicioMesParaAnual);
		String dtFinPer = UtilData.obterDtFinPerSql(periodo, reg0000, usarAnoEscrituracao);

        ParametroCampoValor parametroDtIniPer = new ParametroCampoValor("DT_INI_PER", dtIniPer);
        ParametroCampoValor parametroDtFinPer = new ParametroCampoValor("DT_FIN_PER", dtFinPer);

        parametros.add(parametroDtIniPer);
        parametros.add(parametroDtFinPer);
    }

	/**
	 * Returns the answer for the first TAB_REG entry only, and false when the list has none.
	 */
	private boolean usarInicioMesParaAnual(List<ParametroCampoValor> parametros) {
		for (ParametroCampoValor parametro : parametros) {
			if (parametro.getId().equals("TAB_REG")) {
				String nomeTabela = parametro.getValor();
				return RegistroUtils.usarInicioMesParaAnual(nomeTabela);
			}
		}
		return false;
	}

	private boolean usarAnoEscrituracao(List<ParametroCampoValor> parametros, int ano, int leiaute) {
		// Years before 2021 return false before parametros is scanned, so UtilValidacao is never
		// consulted for them.
		if(ano < 2021) return false;

		for (ParametroCampoValor parametro : parametros) {
			if (parametro.getId().equals("TAB_REG")) {
				String nomeTabela = parametro.getValor();
				return UtilValidacao.usarAnoEscrituracao(nomeTabela, ano, leiaute);
			}
		}
		return false;
	}

	/**
	 * These getters return enum constant names, not SQL text, and the DAO resolves each name to
	 * its _V2 query.
	 */
	@Override
	protected String getQueryColetarFormulasHabilitacao() {
        return EnumQueries.COLETAR_FORMULAS_HABILITACAO_V2.name();
    }

    @Override
    protected String getQueryColetarFormulasTransporte() {
        return EnumQueries.COLETAR_FORMULAS_TRANSPORTE_V2.name();
    }

    @Override
    protected String getQueryColetarFormulashabilitacaoPorCodigo() {
        return EnumQueries.COLETAR_FORMULAS_HABILITACAO_POR_CODIGO_V2.name();
    }

    @Override
    protected String getQueryColetarFormulasTransportePorCodigo() {
        return EnumQueries.COLETAR_FORMULAS_TRANSPORTE_POR_CODIGO_V2.name();
    }

    @Override
    protected String getQueryColetarFormulasHabilitacaoPorIntervaloCodigo() {
        return EnumQueries.COLETAR_FORMULAS_HABILITACAO_POR_INTERVALO_CODIGO_V2.name();
    }

    @Override
    protected String getQueryColetarFormulasTransportePorIntervaloCodigo() {
        return EnumQueries.COLETAR_FORMULAS_TRANSPORTE_POR_INTERVALO_CODIGO_V2.name();
    }

    @Override
    protected String enumQueryColetarFormulasHabilitacaoPorId() {
        return EnumQueries.COLETAR_FORMULAS_HABILITACAO_POR_ID_V2.name();
    }

    @Override
    protected String enumQueryColetarFormulasTransporteHabilitacaoPorId() {
        return EnumQueries.COLETAR_FORMULAS_TRANSPORTE_HABILITACAO_POR_ID_V2.name();
    }

    @Override
    protected String getQueryColetarFormulasNaoHabilitacao() {
        return EnumQueries.COLETAR_FORMULAS_NAO_HABILITACAO_V2.name();
    }

    @Override
    protected String getQueryColetarFormulasPreenchimento() {
        return EnumQueries.COLETAR_FORMULAS_PREENCHIMENTO_V2.name();
    }

    @Override
    protected String getQueryColetarFormulasNaoHabilitacaoPorId() {
        return EnumQueries.COLETAR_FORMULAS_NAO_HABILITACAO_POR_ID_V2.name();
    }

    @Override
    protected String getQueryColetarFormulasPreenchimentoPorId() {
        return EnumQueries.COLETAR_FORMULAS_PREENCHIMENTO_POR_ID_V2.name();
    }

    /**
     * Unlike the list-based collectors, this works on one record: for each profile, the ID
     * parameter limits the query to this record's rules.
     */
    @Override
    public List<Formula> coletarFormulasTransporteHabilitacao(Registro registro, String periodo) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException {

        MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
        List<Formula> formulas = new ArrayList<>();

        EnumTipoRegistroDinamico tipoRegistroDinamico =
                EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(((String[]) metadadosRegistro.getOutros().get("dinamico"))[0]);
        Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
        List<String> perfis = DadosTabelaPerfil.obterListaPerfis(metadadosRegistro, reg0010, tipoRegistroDinamico);

        for (String perfil : perfis) {
            List<ParametroCampoValor> parametros = obterParametrosMetadadosRegistro(metadadosRegistro, perfil);

            parametros.add(new ParametroCampoValor("ID", registro.getId().toString()));
            // A null third argument is passed, so the condition comes from the period alone.
            parametros.add(new ParametroCampoValor("CONDICAO_PERIODO_OU_PAI", obterCondicaoPeriodoOuIdPai(metadadosRegistro, periodo, null)));
            obterParametrosIntervalo(metadadosRegistro, tipoRegistroDinamico, parametros);

            // The 0000 record and the layout number do not change between profiles, yet they are
            // read again on every pass; the layout comes from parsing the descriptor id as an int.
            Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
            int leiaute = Integer.parseInt(descritor.getId());
            adicionarParametroDataPeriodo(periodo, parametros, reg0000, leiaute);


            IIteradorRegistro iterador = persistencia.getRegistroDAO()
                    .executarPesquisa(metadadosRegistro, enumQueryColetarFormulasTransporteHabilitacaoPorId(), parametros);

            for (Registro r : iterador) {
                String campoDestino = r.getCampo("CAMPO_REF").getValor();
                // An empty CAMPO_REF means the rule targets the VALOR field.
                campoDestino = campoDestino.equals("") ? "VALOR" : campoDestino;
                // Rows that name a field missing from this record's metadata are skipped without
                // error.
                if (metadadosRegistro.getMetadadosCampo(campoDestino) != null) {
                    // Each formula is tied to the record's rules table, whose name is the metadata
                    // id with "_regras" added, and to the row's TAB_COD code.
                    String nomeTabela = metadadosRegistro.getId() + "_regras";
                    String codigoTabela = r.getCampo("TAB_COD").getValor();
                    Formula formula = obterFormula(r, periodo, metadadosRegistro, campoDestino, nomeTabela, codigoTabela);
                    formulas.add(formula);
                }
            }

            // The iterator is closed before the next profile's query starts.
            iterador.fechar();
        }


        return formulas;
    }

}
