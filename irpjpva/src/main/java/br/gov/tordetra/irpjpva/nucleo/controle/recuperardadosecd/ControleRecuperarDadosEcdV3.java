/*
 * Rebuilds a set of auxiliary balance tables in the embedded database from C150-related records,
 * then generates E155 and E355 records. recuperarDadosEcd runs a fixed sequence: it drops and
 * recreates PROPORCOES and SALDOS_ECD, hands off to the parent version when the descriptor id is
 * below 7000, and otherwise fills PROPORCOES, SALDOS_ECD, SALDOS_FINAL, COD_NAT and
 * SALDOS_SUMARIZADA in that order before the E records. Each table step follows one pattern. It
 * runs a named query, copies the wanted fields into new records numbered from 1, computes each
 * record's hash, and writes it through the shared controleInsercaoLote, whose temporary files are
 * created first, then flushed to the database and removed. PROPORCOES and SALDOS_ECD repeat that
 * cycle once per C150 record they process; the other tables use one cycle each.
 */
package br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd;

import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.nucleo.controle.insercaolote.ControleInsercaoLoteRegistrosEspecificados;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleOcorrencia;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Extends ControleRecuperarDadosEcdV2 and replaces only recuperarDadosEcd and
 * getListaIdControleInsercaoLote. The fields persistencia, escrituracao, descritorEcd,
 * controleInsercaoLote and controleOcorrencia are inherited rather than declared here, as are
 * calcularPeriodos, iniciarControleInsercaoLote, gerarRegistrosE and temC157PosInicio.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_ECF", versaoInicial = 2, versaoFinal = 2)
@VersaoServico(interfaceServico = IControleRecuperarDadosEcd.class, versao = 1)
public class ControleRecuperarDadosEcdV3 extends ControleRecuperarDadosEcdV2 implements IControleRecuperarDadosEcdV3 {

    /**
     * For descriptor ids of 7000 or more this replaces the parent's run entirely instead of
     * extending it, since super is called only on the lower-id branch.
     */
    @Override
    @Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Gerando Bloco E...", identificador = "Gerando Bloco E...")
    public void recuperarDadosEcd() throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {
        // The drop-then-create pairs run before the descriptor check, so both tables are emptied
        // on every call, including when the parent does the work or the method returns early.
        persistencia.getRegistroDAO().executarAlteracao(EnumQueries.APAGAR_TABELA_PROPORCOES.name(), new ArrayList<ParametroCampoValor>());
        persistencia.getRegistroDAO().executarAlteracao(EnumQueries.CRIAR_TABELA_PROPORCOES.name(), new ArrayList<ParametroCampoValor>());
        
        persistencia.getRegistroDAO().executarAlteracao(EnumQueries.APAGAR_TABELA_SALDOS_ECD.name(), new ArrayList<ParametroCampoValor>());
        persistencia.getRegistroDAO().executarAlteracao(EnumQueries.CRIAR_TABELA_SALDOS_ECD.name(), new ArrayList<ParametroCampoValor>());
        
        // Integer.parseInt throws NumberFormatException if the descriptor id is not a plain
        // integer. Ids below 7000 take the parent's path, and none of the steps below run.
        int idDescritorEcf = Integer.parseInt(this.escrituracao.getDescritor().getId());
        if (idDescritorEcf < 7000) {
            super.recuperarDadosEcd();
            return;
        }
        
        // When temC157PosInicio reports false, the method stops here. PROPORCOES and SALDOS_ECD
        // are left freshly created but empty, and no E records are generated.
        if (!this.temC157PosInicio())
            return;

        // Calcular periodos.
        calcularPeriodos();

        // Must come before the table steps, because each of them creates, flushes and removes
        // temporary files through controleInsercaoLote.
        iniciarControleInsercaoLote();

        // Gerar PROPORCOES.
        gerarTabelaProporcoes();

        // Montar calculo.
        gerarTabelaCalculo();
        
        // Montar saldos finais.
        gerarTabelaCalculoFinal();
        
        // Montar cod_nat.
        gerarTabelaCodNat();
        
        // Montar saldos sumarizados.
        gerarTabelaCalculoSumarizada();

        // A fresh ControleOcorrencia goes into the new batch insert control built below. That
        // control replaces the one the table steps used and is limited to the E155 and E355 record
        // ids gathered next.
        controleOcorrencia = new ControleOcorrencia(this.escrituracao.getDescritor());

        List<String> listaIdRegistros = new ArrayList<String>();
        listaIdRegistros.add(escrituracao.getDescritor().getMetadadosRegistro("E155").getId());
        listaIdRegistros.add(escrituracao.getDescritor().getMetadadosRegistro("E355").getId());
        
        controleInsercaoLote = new ControleInsercaoLoteRegistrosEspecificados(this.escrituracao.getDescritor(), this.persistencia, controleOcorrencia, listaIdRegistros);
        // The temporary files are created once before both gerarRegistrosE calls and are flushed
        // and removed only after both have run.
        controleInsercaoLote.criarArquivosTemporarios();
        
        // Gerar registros E155.
        gerarRegistrosE("E155", EnumQueries.GERA_E155_VIA_TAB_AUX_V2.name());

        // Gerar registros E355.
        gerarRegistrosE("E355", EnumQueries.GERA_E355_VIA_TAB_AUX_V2.name());
        
        // Flush comes before removal here, the same order every table step uses.
        controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
        controleInsercaoLote.removeArquivosTemporarios();
    }
    
    /**
     * Starts from the parent's list and appends the ids of the SALDOS_FINAL, COD_NAT and
     * SALDOS_SUMARIZADA metadata taken from descritorEcd, the three extra tables this class
     * writes.
     */
    @Override
    protected List<String> getListaIdControleInsercaoLote() {
        List<String> listaIdRegistros = super.getListaIdControleInsercaoLote();
        
        MetadadosRegistro metadadosRegistro = descritorEcd.getMetadadosRegistro("SALDOS_FINAL");
        listaIdRegistros.add(metadadosRegistro.getId());
        
        metadadosRegistro = descritorEcd.getMetadadosRegistro("COD_NAT");
        listaIdRegistros.add(metadadosRegistro.getId());
        
        metadadosRegistro = descritorEcd.getMetadadosRegistro("SALDOS_SUMARIZADA");
        listaIdRegistros.add(metadadosRegistro.getId());
        
        return listaIdRegistros;
    }
    
    /**
     * Builds PROPORCOES one destination C150 at a time. For each OBTER_TODOS_C150_DESTINO record
     * it finds the matching origin C150. It then runs OBTER_PROPORCOES_V2 with the origin's parent
     * id, both C150 ids and the previous origin's id, and writes one PROPORCOES record per result
     * row, flushing after each destination.
     */
    private void gerarTabelaProporcoes() throws ExcecaoManipulacaoArquivo {
        // Declared outside the loop so ids keep counting across destinations and stay unique in
        // the table. Two destinations yielding 3 and 2 rows get ids 1 to 3 and 4 to 5.
        long idRegistroProporcoes = 0;
        MetadadosRegistro metadadosRegistroProporcoes = this.descritorEcd.getMetadadosRegistro("PROPORCOES");
        
        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

        // Holds the origin C150 id from the previous destination and is passed as
        // ID_C150_PROP_SUP; the first destination gets "0".
        String idC150PropSuperior = "0";
        MetadadosRegistro metadadosRegistroC150 = this.escrituracao.getDescritor().getMetadadosRegistro("C150");
        String query = EnumQueries.OBTER_TODOS_C150_DESTINO.name();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        // This outer iterator stays open for the whole loop while each inner query opens and
        // closes its own; it is closed only after the last destination.
        IIteradorRegistro registrosC150 = registroDAO.executarPesquisa(metadadosRegistroC150, query, parametros);
        
        for (Registro registroC150Destino : registrosC150) {
            
            query = EnumQueries.OBTER_C150_ORIGEM.name();
            parametros = new ArrayList<ParametroCampoValor>();
            parametros.add(new ParametroCampoValor("ID_DESTINO", String.valueOf(registroC150Destino.getId())));
            IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistroC150, query, parametros);
        
            // Only the first row of OBTER_C150_ORIGEM is used, and the iterator is closed at once
            // because the origin record is all that is needed afterwards.
            Registro registroC150Origem = registros.proximo();
            registros.fechar();
            
            // Each destination gets its own temporary-file cycle, which the flush and removal
            // after the inner loop close.
            controleInsercaoLote.criarArquivosTemporarios();
        
            query = EnumQueries.OBTER_PROPORCOES_V2.name();
            parametros = new ArrayList<ParametroCampoValor>();
            parametros.add(new ParametroCampoValor("ID_PAI_C150_ORIGEM", String.valueOf(registroC150Origem.getIdPai())));
            parametros.add(new ParametroCampoValor("ID_C150_ORIGEM", String.valueOf(registroC150Origem.getId())));
            parametros.add(new ParametroCampoValor("ID_C150_DESTINO", String.valueOf(registroC150Destino.getId())));
            parametros.add(new ParametroCampoValor("ID_C150_PROP_SUP", idC150PropSuperior));
            registros = registroDAO.executarPesquisa(query, parametros);
            
            // These hold the previous row's four codes and are reset for each destination, so
            // repeats are only detected among one destination's rows.
            String codCtaOrigemAnt = "";
            String codCcusOrigemAnt = "";
            String codCtaDestinoAnt = "";
            String codCcusDestinoAnt = "";
            
            for (Registro registro : registros) {
                Registro registroProporcoes = new Registro(1, metadadosRegistroProporcoes);
                // The pre-increment inside the argument gives the first record id 1.
                registroProporcoes.setId(idRegistroProporcoes += 1);
                
                // ID do C150 Destino
                registroProporcoes.getCampo("ID_C150").setValor(registro.getCampo("ID_C150").getValor());
                
                // DT_FIN
                registroProporcoes.getCampo("DT_FIN").setValor(registroC150Origem.getCampo("DT_FIN").getValor());
                
                // COD_CTA_ORIGEM
                // COD_CCUS_ORIGEM
                // COD_CTA_DESTINO
                // COD_CCUS_DESTINO
                String codCtaOrigem = registro.getCampo("COD_CTA_ORIGEM").getValor();
                String codCcusOrigem = registro.getCampo("COD_CCUS_ORIGEM").getValor();
                String codCtaDestino = registro.getCampo("COD_CTA_DESTINO").getValor();
                String codCcusDestino = registro.getCampo("COD_CCUS_DESTINO").getValor();
                
                registroProporcoes.getCampo("COD_CTA_ORIGEM").setValor(codCtaOrigem);
                registroProporcoes.getCampo("COD_CCUS_ORIGEM").setValor(codCcusOrigem);
                registroProporcoes.getCampo("COD_CTA_DESTINO").setValor(codCtaDestino);
                registroProporcoes.getCampo("COD_CCUS_DESTINO").setValor(codCcusDestino);
                
                // PROPORCAO
                BigDecimal valor = UtilString.converteToBigDecimal(registro.getCampo("PROPORCAO").getValor());
                // Rounds to 30 decimal places, half up. A value of 0.125 is stored with 27 zeros
                // appended, while a longer value is cut at the 30th place and rounded up when the
                // first dropped digit is 5 or more.
                registroProporcoes.getCampo("PROPORCAO").setValor(UtilString.converteBigDecimalToString(valor.setScale(30, BigDecimal.ROUND_HALF_UP)));
                
                // COD_CTA_SUBSTITUTA
                // COD_CCUS_SUBSTITUTA
                registroProporcoes.getCampo("COD_CTA_SUBSTITUTA").setValor(registro.getCampo("COD_CTA_SUBSTITUTA").getValor());
                registroProporcoes.getCampo("COD_CCUS_SUBSTITUTA").setValor(registro.getCampo("COD_CCUS_SUBSTITUTA").getValor());
                
                // PROPORCAO_ACUMULADA
                valor = UtilString.converteToBigDecimal(registro.getCampo("PROPORCAO_ACUMULADA").getValor());
                // Same 30-place, half-up rounding as PROPORCAO.
                registroProporcoes.getCampo("PROPORCAO_ACUMULADA").setValor(UtilString.converteBigDecimalToString(valor.setScale(30, BigDecimal.ROUND_HALF_UP)));
                
                // REPETIU
                registroProporcoes.getCampo("REPETIU").setValor("0");
                // REPETIU becomes "1" only when all four codes match the row just before. For two
                // consecutive rows with the same origin and destination codes, only the second is
                // flagged, so the flag depends on the row order the query returns.
                if (codCtaOrigemAnt.equals(codCtaOrigem) && 
                    codCcusOrigemAnt.equals(codCcusOrigem) &&
                    codCtaDestinoAnt.equals(codCtaDestino) &&
                    codCcusDestinoAnt.equals(codCcusDestino)) {
                    registroProporcoes.getCampo("REPETIU").setValor("1");
                }
                // Updated after the comparison, so the next row is compared against this one
                // whether or not this one was flagged.
                codCtaOrigemAnt = codCtaOrigem;
                codCcusOrigemAnt = codCcusOrigem;
                codCtaDestinoAnt = codCtaDestino;
                codCcusDestinoAnt = codCcusDestino;
                
                // The hash is computed after every field is set, so any new field assignment must
                // come before this line or the hash will not reflect it; the other table steps
                // follow the same rule.
                registroProporcoes.setHash(registroProporcoes.obterHashCalculado(this.escrituracao.getNomeBD()));
                controleInsercaoLote.insereRegistroEmArquivoTemporario(registroProporcoes);
            }
            
            // Set after the inner loop so the next destination receives this origin's id as
            // ID_C150_PROP_SUP.
            idC150PropSuperior = String.valueOf(registroC150Origem.getId());
            registros.fechar();
            
            controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
            controleInsercaoLote.removeArquivosTemporarios();
        }
        
        registrosC150.fechar();
    }
    
    /**
     * Fills SALDOS_ECD in two passes. The first scans every E030 record to find the widest date
     * range and collect all start dates. The second walks C150 records by ascending DT_FIN, skips
     * those outside that range, and turns each remaining one's query rows into SALDOS_ECD records.
     */
    private void gerarTabelaCalculo() throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {
        MetadadosRegistro metadadosRegistro = this.escrituracao.getDescritor().getMetadadosRegistro("E030");
        
        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
        IIteradorRegistro registrosE030 = registroDAO.selecionarTodos(metadadosRegistro);
        
        // Starting bounds that the E030 dates narrow in the loop. With no E030 records they stay
        // as written, and the range check below uses them unchanged.
        String dtFin = "01010000";
        String dtIni = "31129999";
        
        Set<String> conjuntoDtIni = new HashSet<String>();
        
        for (Registro registroE030 : registrosE030) {
            String dtIniAtual = registroE030.getCampo("DT_INI").getValor();
            String dtFinAtual = registroE030.getCampo("DT_FIN").getValor();
            
            dtIni = (UtilData.data1MenorData2(dtIniAtual, dtIni) ? dtIniAtual : dtIni);
            dtFin = (UtilData.data1MaiorData2(dtFinAtual, dtFin) ? dtFinAtual : dtFin);
            
            // Every E030 start date is kept so each C150 can be routed to the initial or the
            // follow-on query below.
            conjuntoDtIni.add(dtIniAtual);
        }
        
        registrosE030.fechar();
        
        // Counts across all C150 records, so SALDOS_ECD ids stay unique through the per-C150 flush
        // cycles.
        long idRegistroSaldosEcd = 0;
        MetadadosRegistro metadadosRegistroSaldosEcd = this.descritorEcd.getMetadadosRegistro("SALDOS_ECD");
        
        metadadosRegistro = this.escrituracao.getDescritor().getMetadadosRegistro("C150");
        
        registroDAO = this.persistencia.getRegistroDAO();
        // The empty filter list reads all C150 records. Ascending DT_FIN order makes
        // idC150Anterior the id of the previously kept period.
        List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
        List<ParametrosOrdenacao> listaOrdenacao = new ArrayList<ParametrosOrdenacao>();
        ParametrosOrdenacao ordenacao = new ParametrosOrdenacao();
        ordenacao.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
        ordenacao.setParametroFuncaoOrdenacao("DT_FIN");
        listaOrdenacao.add(ordenacao);
        IIteradorRegistro registrosC150 = registroDAO.selecionar(metadadosRegistro, filtros, listaOrdenacao);
        
        long idC150Anterior = 0;
        long idC150Atual = 0;

        for (Registro registroC150 : registrosC150) {
            String dtIniC150 = registroC150.getCampo("DT_INI").getValor();
            String dtFinC150 = registroC150.getCampo("DT_FIN").getValor();
            
            // A C150 that starts before the earliest E030 start or ends after the latest E030 end
            // is skipped, and it does not become idC150Anterior for the next one.
            if (UtilData.data1MenorData2(dtIniC150, dtIni) ||
                UtilData.data1MaiorData2(dtFinC150, dtFin)) {
                continue;
            }
            
            // The first kept C150 is queried with ID_C150_ANT of 0.
            idC150Anterior = idC150Atual;
            idC150Atual = registroC150.getId();
            
            controleInsercaoLote.criarArquivosTemporarios();
            
            List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
            parametros.add(new ParametroCampoValor("ID_C150", String.valueOf(idC150Atual)));
            parametros.add(new ParametroCampoValor("ID_C150_ANT", String.valueOf(idC150Anterior)));
            // Costs one extra query per kept C150 and yields "0" when OBTER_ID_C150_PROP returns
            // no row.
            parametros.add(new ParametroCampoValor("ID_C150_PROP", getIdC150Prop(idC150Atual)));
            
            // With E030 start dates A and B, a C150 starting on A uses OBTER_REGISTRO_INICIAL,
            // while one starting on any other date uses OBTER_DEMAIS_REGISTROS.
            String query = EnumQueries.OBTER_REGISTRO_INICIAL.name();
            if (!conjuntoDtIni.contains(dtIniC150)) { 
                query = EnumQueries.OBTER_DEMAIS_REGISTROS.name();
            }
            
            IIteradorRegistro registros = registroDAO.executarPesquisa(query, parametros);
            
            for (Registro registro : registros) {
                Registro registroSaldosEcd = new Registro(1, metadadosRegistroSaldosEcd);
                registroSaldosEcd.setId(idRegistroSaldosEcd += 1);
                
                // ID_C150
                registroSaldosEcd.getCampo("ID_C150").setValor(registro.getCampo("ID_C150").getValor());
                
                // COD_CTA
                // COD_CCUS
                registroSaldosEcd.getCampo("COD_CTA").setValor(registro.getCampo("COD_CTA").getValor());
                registroSaldosEcd.getCampo("COD_CCUS").setValor(registro.getCampo("COD_CCUS").getValor());

                // SLD_INI
                registroSaldosEcd.getCampo("SLD_INI").setValor(registro.getCampo("SLD_INI").getValor());

                // DEB
                registroSaldosEcd.getCampo("DEB").setValor(registro.getCampo("DEB").getValor());

                // CRED
                registroSaldosEcd.getCampo("CRED").setValor(registro.getCampo("CRED").getValor());

                // SLD_FIN
                BigDecimal sldFin = UtilString.converteToBigDecimal(registro.getCampo("SLD_INI").getValor());
                // SLD_FIN is computed here rather than copied from the query: SLD_INI plus DEB
                // minus CRED, so 100, 30 and 50 give 80.
                sldFin = sldFin.add(UtilString.converteToBigDecimal(registro.getCampo("DEB").getValor()));
                sldFin = sldFin.subtract(UtilString.converteToBigDecimal(registro.getCampo("CRED").getValor()));
                registroSaldosEcd.getCampo("SLD_FIN").setValor(UtilString.converteBigDecimalToString(sldFin));

                // SLD_C355
                registroSaldosEcd.getCampo("SLD_C355").setValor(registro.getCampo("SLD_C355").getValor());

                registroSaldosEcd.setHash(registroSaldosEcd.obterHashCalculado(this.escrituracao.getNomeBD()));
                controleInsercaoLote.insereRegistroEmArquivoTemporario(registroSaldosEcd);
            }
            
            registros.fechar();
            
            // Each kept C150's rows reach the database before the next C150 is queried.
            controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
            controleInsercaoLote.removeArquivosTemporarios();
        }
        // The C150 iterator is closed only after every period has been processed.
        registrosC150.fechar();
    }
    
    /**
     * Returns the first column of the first OBTER_ID_C150_PROP row as text, or "0" when there is
     * no row; the iterator is closed in both cases.
     */
    private String getIdC150Prop (long idC150Atual) {
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(new ParametroCampoValor("ID_C150", String.valueOf(idC150Atual)));
        
        String query = EnumQueries.OBTER_ID_C150_PROP.name();
        IIteradorRegistro registros = this.persistencia.getRegistroDAO().executarPesquisa(query, parametros);
        
        String idC150Prop = "0";
        if (registros.hasNext())
            idC150Prop = registros.proximo().getCampo(0).getValor();
        
        registros.fechar();
        return idC150Prop;
    }
    
    /**
     * Drops and recreates SALDOS_FINAL, then copies each OBTER_SALDOS_FINAIS row into it in a
     * single temporary-file cycle, with ids from 1.
     */
    private void gerarTabelaCalculoFinal() throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {
        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
        
        // Unlike PROPORCOES and SALDOS_ECD, which recuperarDadosEcd resets at its start, this
        // table is reset inside its own step.
        registroDAO.executarAlteracao(EnumQueries.APAGAR_TABELA_SALDOS_FINAL.name(), new ArrayList<ParametroCampoValor>());
        registroDAO.executarAlteracao(EnumQueries.CRIAR_TABELA_SALDOS_FINAL.name(), new ArrayList<ParametroCampoValor>());

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        String query = EnumQueries.OBTER_SALDOS_FINAIS.name();
        IIteradorRegistro registros = registroDAO.executarPesquisa(query, parametros);
        
        long id = 0;
        MetadadosRegistro metadadosRegistroSaldosFinal = this.descritorEcd.getMetadadosRegistro("SALDOS_FINAL");
        
        // A single cycle covers the whole table, not one per C150.
        controleInsercaoLote.criarArquivosTemporarios();
        
        for (Registro registro : registros) {
            Registro registroSaldosFinal = new Registro(1, metadadosRegistroSaldosFinal);
            registroSaldosFinal.setId(id += 1);
            
            // ID_C150
            registroSaldosFinal.getCampo("ID_C150").setValor(registro.getCampo("ID_C150").getValor());

            // COD_CTA
            // COD_CCUS
            registroSaldosFinal.getCampo("COD_CTA").setValor(registro.getCampo("COD_CTA").getValor());
            registroSaldosFinal.getCampo("COD_CCUS").setValor(registro.getCampo("COD_CCUS").getValor());

            // SLD_INI
            registroSaldosFinal.getCampo("SLD_INI").setValor(registro.getCampo("SLD_INI").getValor());

            // DEB
            registroSaldosFinal.getCampo("DEB").setValor(registro.getCampo("DEB").getValor());

            // CRED
            registroSaldosFinal.getCampo("CRED").setValor(registro.getCampo("CRED").getValor());

            // SLD_FIN
            registroSaldosFinal.getCampo("SLD_FIN").setValor(null);

            // SLD_C355
            registroSaldosFinal.getCampo("SLD_C355").setValor(registro.getCampo("SLD_C355").getValor());

            // The hash is taken with SLD_FIN left null, the one field here not copied from the
            // query row.
            registroSaldosFinal.setHash(registroSaldosFinal.obterHashCalculado(this.escrituracao.getNomeBD()));
            controleInsercaoLote.insereRegistroEmArquivoTemporario(registroSaldosFinal);
        }
        
        registros.fechar();
        
        // Every SALDOS_FINAL record reaches the database in this one flush.
        controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
        controleInsercaoLote.removeArquivosTemporarios();
    }
    
    /**
     * Drops and recreates COD_NAT, then stores the COD_CTA and COD_NAT pair of each
     * OBTER_COD_NAT_V2 row, with one batch cycle for the whole table and ids from 1.
     */
    private void gerarTabelaCodNat() throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {
        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
        
        registroDAO.executarAlteracao(EnumQueries.APAGAR_TABELA_COD_NAT.name(), new ArrayList<ParametroCampoValor>());
        registroDAO.executarAlteracao(EnumQueries.CRIAR_TABELA_COD_NAT.name(), new ArrayList<ParametroCampoValor>());

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        String query = EnumQueries.OBTER_COD_NAT_V2.name();
        IIteradorRegistro registros = registroDAO.executarPesquisa(query, parametros);
        
        long id = 0;
        MetadadosRegistro metadadosRegistroCodNat = this.descritorEcd.getMetadadosRegistro("COD_NAT");
        
        controleInsercaoLote.criarArquivosTemporarios();
        
        for (Registro registro : registros) {
            Registro registroSaldosSumarizada = new Registro(1, metadadosRegistroCodNat);
            registroSaldosSumarizada.setId(id += 1);
            
            // COD_CTA
            registroSaldosSumarizada.getCampo("COD_CTA").setValor(registro.getCampo("COD_CTA").getValor());

            // COD_NAT
            registroSaldosSumarizada.getCampo("COD_NAT").setValor(registro.getCampo("COD_NAT").getValor());

            // The hash covers only the two copied fields.
            registroSaldosSumarizada.setHash(registroSaldosSumarizada.obterHashCalculado(this.escrituracao.getNomeBD()));
            controleInsercaoLote.insereRegistroEmArquivoTemporario(registroSaldosSumarizada);
        }
        
        registros.fechar();
        
        controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
        controleInsercaoLote.removeArquivosTemporarios();
    }
    
    /**
     * Drops and recreates SALDOS_SUMARIZADA and copies each OBTER_SALDOS_SUMARIZADOS row field for
     * field, including SLD_FIN and COD_NAT as the query returns them. It is the last table step
     * that recuperarDadosEcd runs.
     */
    private void gerarTabelaCalculoSumarizada() throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {
        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
        
        registroDAO.executarAlteracao(EnumQueries.APAGAR_TABELA_SALDOS_SUMARIZADA.name(), new ArrayList<ParametroCampoValor>());
        registroDAO.executarAlteracao(EnumQueries.CRIAR_TABELA_SALDOS_SUMARIZADA.name(), new ArrayList<ParametroCampoValor>());

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        String query = EnumQueries.OBTER_SALDOS_SUMARIZADOS.name();
        IIteradorRegistro registros = registroDAO.executarPesquisa(query, parametros);
        
        long id = 0;
        MetadadosRegistro metadadosRegistroSaldosSumarizada = this.descritorEcd.getMetadadosRegistro("SALDOS_SUMARIZADA");
        
        controleInsercaoLote.criarArquivosTemporarios();
        
        for (Registro registro : registros) {
            Registro registroSaldosSumarizada = new Registro(1, metadadosRegistroSaldosSumarizada);
            registroSaldosSumarizada.setId(id += 1);
            
            // ID_C150
            registroSaldosSumarizada.getCampo("ID_C150").setValor(registro.getCampo("ID_C150").getValor());

            // COD_CTA
            // COD_CCUS
            registroSaldosSumarizada.getCampo("COD_CTA").setValor(registro.getCampo("COD_CTA").getValor());
            registroSaldosSumarizada.getCampo("COD_CCUS").setValor(registro.getCampo("COD_CCUS").getValor());

            // SLD_INI
            registroSaldosSumarizada.getCampo("SLD_INI").setValor(registro.getCampo("SLD_INI").getValor());

            // DEB
            registroSaldosSumarizada.getCampo("DEB").setValor(registro.getCampo("DEB").getValor());

            // CRED
            registroSaldosSumarizada.getCampo("CRED").setValor(registro.getCampo("CRED").getValor());

            // SLD_FIN
            registroSaldosSumarizada.getCampo("SLD_FIN").setValor(registro.getCampo("SLD_FIN").getValor());

            // SLD_C355
            registroSaldosSumarizada.getCampo("SLD_C355").setValor(registro.getCampo("SLD_C355").getValor());

            // COD_NAT
            registroSaldosSumarizada.getCampo("COD_NAT").setValor(registro.getCampo("COD_NAT").getValor());

            // Hash computed once all eight copied fields are set.
            registroSaldosSumarizada.setHash(registroSaldosSumarizada.obterHashCalculado(this.escrituracao.getNomeBD()));
            controleInsercaoLote.insereRegistroEmArquivoTemporario(registroSaldosSumarizada);
        }
        
        registros.fechar();
        
        // This flush and removal end the last table cycle before recuperarDadosEcd builds the E155
        // and E355 batch control.
        controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
        controleInsercaoLote.removeArquivosTemporarios();
    }

}
