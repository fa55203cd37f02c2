package br.gov.tordetra.sped.piscofinspva.relatorios.receitabruta.demonstrativo.consolidado;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.util.ArrayList;

import net.sf.jasperreports.engine.JasperReport;

public class ControleRelatorioCrbDc extends ControleGerarRelatorioAbstrato {

    private IPersistencia persistencia;

    private ParametroCabecalhoRodape parametroCabecalhoRodape;

    public ControleRelatorioCrbDc(IPersistencia persistencia, IControleGerarRelatorio controleGerarRelatorio) {
        this.persistencia = persistencia;
        // Keeps the controller's own header/footer object, not a copy of it, so the title set in
        // gerarRelatorio lands on that shared object.
        this.parametroCabecalhoRodape = controleGerarRelatorio.getParametroCabecalhoRodape();
    }

    public IRelatorio gerarRelatorio() {
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.CONTRIBUICAO_RECEITA_BRUTA_CONSOLIDADO);
        ParametrosRelatorio parametros = this.getParametrosRelatorio(parametroCabecalhoRodape);
        JasperReport desenhoRelatorio = EnumRelatorios.RELATORIO_CRBDC.getRelatorio();
        JasperReport template = EnumRelatorios.TEMPLATE_BLOCO_I.getRelatorio();
        parametros.adicionarSubRelatorio("subReport", desenhoRelatorio);
        // Rows are read from persistence here, when the report object is created, before any
        // filling takes place.
        return new Relatorio(new DataSourceCrbDc(this.gerarDadosRelatorio()), template, parametros);
    }

    private ArrayList<ContribuicaoReceitaBrutaDemonstrativoConsolidado> gerarDadosRelatorio() {
        ArrayList<ContribuicaoReceitaBrutaDemonstrativoConsolidado> dadosRelatorio = new ArrayList<>();
        try {
            IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.RELATORIO_CRBDC.name(), new ArrayList<>());
            for (Registro r : registros) {
                ContribuicaoReceitaBrutaDemonstrativoConsolidado crbdc = new ContribuicaoReceitaBrutaDemonstrativoConsolidado();
                // The period column passes through setPeriodoReferencia, which inserts the slash,
                // so it needs at least two characters.
                crbdc.setPeriodoReferencia(r.getCampo("PER_REF").getValor());
                crbdc.setValorApurado(r.getCampo("VL_TOT_CONT_APU").getValor());
                crbdc.setAjustesAdicao(r.getCampo("VL_TOT_AJ_ACRES").getValor());
                crbdc.setAjustesReducao(r.getCampo("VL_TOT_AJ_REDUC").getValor());
                crbdc.setValorRecolher(r.getCampo("VL_TOT_CONT_DEV").getValor());
                dadosRelatorio.add(crbdc);
            }
            // Closes the iterator once every record has been read.
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }
        return dadosRelatorio;
    }
}
