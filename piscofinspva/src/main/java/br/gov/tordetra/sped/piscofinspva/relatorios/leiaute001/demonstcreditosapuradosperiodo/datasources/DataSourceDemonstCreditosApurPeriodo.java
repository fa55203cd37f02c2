/*
 * Feeds the report fill from an in-memory list of M100/M500 beans, one bean per next() call. Just
 * before a bean becomes current, its M105/M505 detail rows are loaded through the DAO. Field reads
 * are answered from the current bean, except the field dataSourceSubReport. That field restarts
 * the iteration and hands back this same object, so the main report and its sub-report share one
 * cursor and one current bean.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.demonstcreditosapuradosperiodo.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.piscofinspva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDemonstCreditosApuradosPeriodo;
import br.gov.tordetra.sped.piscofinspva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.demonstcreditosapuradosperiodo.entidades.DemonstCretitosApur_M100_M500;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.demonstcreditosapuradosperiodo.entidades.DetalhamentoDemonsCred_M105_M505;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDemonstCreditosApurPeriodo extends DataSourceRelatorioObservable {

    private IDaoDemonstCreditosApuradosPeriodo dao;
    DemonstCretitosApur_M100_M500 currentBean;
    /**
     * This iterator is replaced whenever dataSourceSubReport is requested. lista keeps the
     * original list so a fresh iterator can be made from it.
     */
    Iterator<DemonstCretitosApur_M100_M500> iterator;
    boolean hasNext = false;
    private List<DemonstCretitosApur_M100_M500> lista;

    public DataSourceDemonstCreditosApurPeriodo(IDaoDemonstCreditosApuradosPeriodo dao,
            List<DemonstCretitosApur_M100_M500> listaDemonstCredApuPeriodo_M100_M500) {
        this.dao = dao;
        this.iterator = listaDemonstCredApuPeriodo_M100_M500.iterator();
        this.lista = listaDemonstCredApuPeriodo_M100_M500;
    }

    @Override
    public Object getFieldValue(JRField campo) throws JRException {
        if (campo.getName().equals("dataSourceSubReport")) {

            // The sub-report walks the same list again from the start
            iterator = lista.iterator();

            return this;
        }

        // currentBean is null before the first next(). All other fields are read from it through
        // the inherited two-argument getFieldValue.
        return getFieldValue(currentBean, campo);
    }

    @Override
    public boolean next() throws JRException {
        hasNext = iterator.hasNext();
        if (hasNext) {

            currentBean = iterator.next();

            try {

                // Details are queried only when both IDs are present. Otherwise the bean keeps
                // whatever list it had, and a null list later yields an empty detail data source.
                // Because the sub-report restarts the iteration, a bean visited twice is queried
                // twice and its list is replaced.
                if ((currentBean.getM100_ID() != null) && (currentBean.getM500_ID() != null)) {

                    List<DetalhamentoDemonsCred_M105_M505> listDomainEnt = CustomResultSet.getListDomainEnt(
                            new DetalhamentoDemonsCred_M105_M505(),
                            dao.getDetalhamentoBaseCalculoCredito_M105_M505(currentBean.getM100_ID(), currentBean.getM500_ID()));

                    currentBean.setListaDetalhamentoDemonsCred_M105_M505(listDomainEnt);

                }
            } catch (SQLException | ExcecaoBanco e) {
                LoggerSistema.getLogger().log(Level.WARNING, e.getMessage(), e);
                // Database failures abort the fill as JRException. A NumberFormatException, by
                // contrast, is only logged, and the row is still returned without its details.
                throw new JRException(e);
            } catch (NumberFormatException e) {
                LoggerSistema.getLogger().log(Level.WARNING, e.getMessage(), e);
            }
        }
        return hasNext;
    }

    /**
     * Both paging hooks do nothing, since every row comes from the list given at construction.
     */
    @Override
    public void habilitarPaginacao(boolean habilitar) {
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }

}
