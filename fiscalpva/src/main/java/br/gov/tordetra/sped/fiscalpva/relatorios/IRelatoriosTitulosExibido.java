/*
 * Describes a report shown under a title and an id, together with a cache of filled JasperPrint
 * results. One entry is stored, read and cleared without a key, while others are stored under a
 * ParametroPesquisa or an IndicadorApuracaoICMSReg1900. Entries can be cleared singly or all at
 * once.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios;

import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.IndicadorApuracaoICMSReg1900;

import net.sf.jasperreports.engine.JasperPrint;

public interface IRelatoriosTitulosExibido {

    JasperPrint obterRelatorioDoCacheSemParametro();

    JasperPrint obterRelatorioDoCache(ParametroPesquisa parametroPesquisa);

    void guardarNoCache(JasperPrint jasperPrint);

    void guardarNoCache(ParametroPesquisa parametroPesquisa, JasperPrint jasperPrint);

    void guardarNoCache(IndicadorApuracaoICMSReg1900 indicadorApuracaoICMSReg1900, JasperPrint jasperPrint);

    void limparRelatorioCache(ParametroPesquisa parametroPesquisa);

    void limparRelatorioCacheSemParametro();

    void limparTodosRelatorioCache();

    String getTitulo();

    String getId();
}
