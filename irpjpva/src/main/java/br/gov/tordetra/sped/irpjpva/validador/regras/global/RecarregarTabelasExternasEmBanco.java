/*
 * Prepares the external reference tables before validation. From the 0000 record it derives a
 * package year and a special-situation flag, and passes both to static setters on the dynamic
 * table classes. It then checks table integrity and reloads every table of the dynamic package
 * plus every combo/rule table. The record-level validation does nothing and returns an empty list;
 * the work happens in the static recarregarTabelas, called with the 0000 record.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumSituacaoEspecial;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.EnumPacotesTabelasExternas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.EnumTabelasExternas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.EnumTabelasExternasCombosRegras;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.InicializacaoTabelasExternas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaExternaDinamicaRegistro;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaExternaDinamicaRegras;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaRegistrosRegrasGerais;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RecarregarTabelasExternasEmBanco extends ValidadorAbstrato implements
        IValidadorAoTerminarLeituraDeTodosRegistros {


    public static final String AGUARDE_RECARREGAR_TABELAS = "AGUARDE_RECARREGAR_TABELAS";

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        return inconsistencias;
    }

    @Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Iniciando Validação", identificador = AGUARDE_RECARREGAR_TABELAS)
    public static boolean recarregarTabelas(Registro registro0000) throws ExcecaoLeituraTabelaExterna {

        // SIT_ESPECIAL must be numeric; otherwise parseInt throws NumberFormatException before any
        // table state changes.
        int sitEspecial = Integer.parseInt(registro0000.getCampo("SIT_ESPECIAL").getValor());
        int ano = UtilData.pegaAno(registro0000.getCampo("DT_FIN").getValor());
        boolean sitEsp = false;
        // Any situation code other than these four moves to the previous year's package and sets
        // the special-situation flag. For example, DT_FIN in 2020 with another code gives year
        // 2019 and sitEsp true.
        if (sitEspecial != EnumSituacaoEspecial.NORMAL.getCodigo() && sitEspecial != EnumSituacaoEspecial.TRANSFORMACAO.getCodigo()
                && sitEspecial != EnumSituacaoEspecial.DESENQUADRAMENTO_IMUNE_ISENTA.getCodigo() && sitEspecial != EnumSituacaoEspecial.INCLUSAO_SIMPLES_NACIONAL.getCodigo()) {
            ano--;
            sitEsp = true;
        }

        //O ano do pacote mais novo é 2021
        ano = ano > 2021 ? 2021 : ano;

        // The cap applies after the decrement, so DT_FIN in 2023 gives 2021 whether or not the
        // situation is special.
        TabelaExternaDinamicaRegistroBalanco.setAnoPacote(ano);
        TabelaExternaDinamicaRegistro.setAnoPacote(ano);
        TabelaExternaDinamicaRegras.setAnoPacote(ano);

        TabelaExternaDinamicaRegistroBalanco.setSituacaoEspecial(sitEsp);
        TabelaExternaDinamicaRegistro.setSituacaoEspecial(sitEsp);
        TabelaExternaDinamicaRegras.setSituacaoEspecial(sitEsp);


        // The general-rules table takes the same year but always the normal situation, regardless
        // of sitEsp.
        TabelaRegistrosRegrasGerais.setAnoPacote(ano);
        TabelaRegistrosRegrasGerais.setSituacaoEspecial(false);

        // If the integrity check fails, nothing is reloaded and false is returned, although the
        // year and situation setters above have already run.
        boolean tabelasOk = InicializacaoTabelasExternas.getSingleton().verificarIntegridadeTabelas();

        if (!tabelasOk) {
            return false;
        }

        EnumTabelasExternas[] enumTabelas = EnumTabelasExternas.values();
        List<TabelaExterna> tabelas = new ArrayList<TabelaExterna>();
        for (EnumTabelasExternas enumTabela : enumTabelas) {
            // Only tables of the DINAMICO package are collected for reload.
            if (enumTabela.getPacote().equals(EnumPacotesTabelasExternas.DINAMICO)) {
                tabelas.add(EnumTabelasExternas.getTabelaExterna(enumTabela.getCod()));
            }
        }

        // Every combo/rule table is added, with no package filter.
        for (EnumTabelasExternasCombosRegras enumTabela : EnumTabelasExternasCombosRegras.values()) {
            tabelas.add(EnumTabelasExternasCombosRegras.getTabelaExterna(enumTabela));
        }

        InicializacaoTabelasExternas.getSingleton().recarregarTabelas(tabelas);
        return true;
    }

    @SuppressWarnings("unused")
    private Inconsistencia getInconsistencia() {
        // Reads Registro0000 from the session and points the error at its REG field.
        Registro registro = (Registro) sessao.getObjetoNaSessao("Registro0000");
        Campo campo = registro.getCampo("REG");

        Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro("MSG_ERRO_INTEGRIDADE_TABELAS",
                registro, campo, null);
        return inconsistencia;
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
